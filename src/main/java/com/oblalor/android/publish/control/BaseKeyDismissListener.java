/*
 * Dialog key listener that finishes the base template activity on every key event, for both key
 * down and key up, whatever the key code.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BaseKeyDismissListener implements DialogInterface.OnKeyListener {
    final PubBaseTemplateActivity activity;

    BaseKeyDismissListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        this.activity.finish();
        // Returning false means the key is not consumed, so the dialog's default handling still
        // runs.
        return false;
    }
}
