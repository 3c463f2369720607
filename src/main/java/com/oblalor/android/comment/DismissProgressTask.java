/*
 * Dismisses the progress dialog on behalf of a DetailResultTask whose run threw an exception.
 */
package com.oblalor.android.comment;

final class DismissProgressTask implements Runnable {
    final DetailResultTask task;

    DismissProgressTask(DetailResultTask task) {
        super();
        this.task = task;
    }

    public final void run() {
        task.parent.activity.dismissProgressDialog();
    }
}
