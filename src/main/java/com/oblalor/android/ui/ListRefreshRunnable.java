/*
 * Clears the adapter's refreshing flag and redraws its list, so the next bind requests real
 * thumbnails instead of placeholders.
 */
package com.oblalor.android.ui;

final class ListRefreshRunnable implements Runnable {
    final PostListAdapter adapter;

    ListRefreshRunnable(final PostListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.refreshing = false;
        this.adapter.notifyDataSetChanged();
    }
}
