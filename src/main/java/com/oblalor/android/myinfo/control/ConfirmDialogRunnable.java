/*
 * Posted to the UI thread by PostContentHttpListener when a request ends with result code 1 or 3;
 * it shows a confirm dialog titled with the network-error string, using the activity's
 * retryMessage, whose confirm button reloads the data.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.R;

/**
 * 显示Confirm Dialog
 */
final class ConfirmDialogRunnable implements Runnable {

    final PostContentHttpListener listener;

    ConfirmDialogRunnable(final PostContentHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.showConfirmDialog(listener.activity.getResources()
                .getString(R.string.network_error_title_txt), listener.activity.retryMessage,
                new ConfirmDialogClickListener(this), null);
    }
}
