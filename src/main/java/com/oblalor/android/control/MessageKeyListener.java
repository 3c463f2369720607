/*
 * Key listener for the options message dialog. Back closes both the dialog and the screen.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Back on the options message closes the screen.
 */
final class MessageKeyListener implements DialogInterface.OnKeyListener {

    final BuyRefreshActivity activity;

    MessageKeyListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
        // Only the key-up of Back acts, so one press finishes once. Other keys return false and
        // keep their normal handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}
