/*
 * Alert dialog for a negative delete Code: the reply's Message and Detail strings are joined with
 * a colon under a fixed heading.
 */
package com.oblalor.android.myinfo.control;

final class ShowDeleteFailureRunnable implements Runnable {
    @Override
    public final void run() {
        outer.activity.showAlertDialog("删帖失败", title + ":" + message, null);
    }

    ShowDeleteFailureRunnable(DeletePostResponseListener listener,
                              String msg, String detail) {
        outer = listener;
        title = msg;
        message = detail;
    }

    final DeletePostResponseListener outer;

    final String title;
    final String message;
}
