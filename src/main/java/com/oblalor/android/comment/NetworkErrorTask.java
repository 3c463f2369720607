/*
 * Reports a non-zero result code from DetailHttpCallback by dismissing the progress dialog and
 * showing the network error toast.
 */
package com.oblalor.android.comment;

final class NetworkErrorTask implements Runnable {
    final DetailHttpCallback callback;

    NetworkErrorTask(DetailHttpCallback callback) {
        super();
        this.callback = callback;
    }

    public final void run() {
        callback.activity.dismissProgressDialog();
        callback.activity.toast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
    }
}
