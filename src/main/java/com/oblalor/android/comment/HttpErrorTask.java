package com.oblalor.android.comment;

final class HttpErrorTask implements Runnable {
    final DetailJsonCallback parent;

    HttpErrorTask(DetailJsonCallback parent) {
        super();
        this.parent = parent;
    }

    /**
     * Runs when the result code is non-zero, with the same handling as the other error tasks.
     */
    public final void run() {
        parent.activity.dismissProgressDialog();
        parent.activity.toast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
    }
}
