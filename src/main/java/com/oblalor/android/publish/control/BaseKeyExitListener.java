/*
 * Dialog key listener that closes the base template activity on any key event it receives,
 * including both the down and up events of one press.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BaseKeyExitListener implements DialogInterface.OnKeyListener {
    final PubBaseTemplateActivity activity;

    BaseKeyExitListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        this.activity.finish();
        // Returning false leaves the event unconsumed for the dialog's own key handling.
        return false;
    }
}
