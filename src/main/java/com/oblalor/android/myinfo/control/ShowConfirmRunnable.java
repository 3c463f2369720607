package com.oblalor.android.myinfo.control;

import com.oblalor.android.StringIds;

/**
 * Asks for confirmation; confirming sends the delete again for the listener's list type.
 */
final class ShowConfirmRunnable implements Runnable {
    @Override
    public final void run() {
        outer.activity.showConfirmDialog(
                outer.activity.getResources().getString(StringIds.dialogTitle),
                outer.activity.confirmMessage,
                new RetryDeleteClickListener(this), null);
    }

    ShowConfirmRunnable(DeletePostResponseListener listener) {
        outer = listener;
    }

    final DeletePostResponseListener outer;
}
