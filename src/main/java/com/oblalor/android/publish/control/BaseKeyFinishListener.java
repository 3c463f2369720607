/*
 * Dialog key listener that finishes the base template activity on each key event, down or up, for
 * any key code.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BaseKeyFinishListener implements DialogInterface.OnKeyListener {
    final PubBaseTemplateActivity activity;

    BaseKeyFinishListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        this.activity.finish();
        // Returning false does not consume the key, so default dialog handling goes on.
        return false;
    }
}
