package com.oblalor.android.myinfo.control;

/**
 * Shows the delete failure as "title:detail" from the server's Message and Detail fields.
 */
final class ShowDeleteFailureRunnable implements Runnable {
    @Override
    public final void run() {
        outer.activity.showAlertDialog("删帖失败", title + ":" + message, null);
    }

    ShowDeleteFailureRunnable(DeletePostResponseListener deletePostResponseListener,
                              String str, String str1) {
        outer = deletePostResponseListener;
        title = str;
        message = str1;
    }

    final DeletePostResponseListener outer;

    final String title;
    final String message;
}
