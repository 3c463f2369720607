package com.oblalor.android.myinfo.control;

import com.oblalor.android.StringIds;

/**
 * Asks for confirmation; confirming reloads the posts for the listener's request type.
 */
final class ShowConfirmRunnable implements Runnable {
    @Override
    public final void run() {
        outer.activity.showConfirmDialog(
                outer.activity.getResources().getString(StringIds.dialogTitle),
                outer.activity.confirmMessage,
                new ConfirmDialogClickListener2(this), null);
    }

    ShowConfirmRunnable(DeletePostResponseListener listener) {
        outer = listener;
    }

    final DeletePostResponseListener outer;
}
