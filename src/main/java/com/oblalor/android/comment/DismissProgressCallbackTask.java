/*
 * Dismisses the activity's progress dialog after DetailHttpCallback fails to parse a response or
 * read its post type.
 */
package com.oblalor.android.comment;

final class DismissProgressCallbackTask implements Runnable {
    final DetailHttpCallback callback;

    DismissProgressCallbackTask(DetailHttpCallback callback) {
        super();
        this.callback = callback;
    }

    public final void run() {
        callback.activity.dismissProgressDialog();
    }
}
