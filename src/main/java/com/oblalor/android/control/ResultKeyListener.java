/*
 * Key listener for the order-result dialog. Back closes the dialog and brings back the content
 * view; the screen stays open, unlike Back on the options message.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Back on the order message leaves the options on screen.
 */
final class ResultKeyListener implements DialogInterface.OnKeyListener {

    final BuyRefreshActivity activity;

    ResultKeyListener(BuyRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
        // Only the key-up of Back acts; every other key returns false and is handled normally.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.showContentView();
            return true;
        }
        return false;
    }
}
