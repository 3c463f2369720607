/*
 * Runnable that calls the search activity's refreshList each time it runs.
 */
package com.oblalor.android.control;

final class SearchRunnable implements Runnable {

    final SearchActivity activity;

    SearchRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.refreshList();
    }
}
