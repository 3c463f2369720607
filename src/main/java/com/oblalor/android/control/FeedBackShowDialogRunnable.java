/*
 * Runnable posted by FeedBackHttpListener that shows the activity's managed dialog 1, unless the
 * activity is already finishing.
 */
package com.oblalor.android.control;

final class FeedBackShowDialogRunnable implements Runnable {

    final FeedBackHttpListener listener;

    FeedBackShowDialogRunnable(FeedBackHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!listener.activity.isFinishing()) {
            listener.activity.showDialog(1);
        }
    }
}
