/*
 * Dialog key listener that finishes the agent template activity on every key event it receives,
 * for any key code, on both key down and key up.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AgentKeyFinishListener implements DialogInterface.OnKeyListener {
    final PubAgentTemplateActivity activity;

    AgentKeyFinishListener(PubAgentTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        this.activity.finish();
        // Returning false leaves the event unconsumed, so the dialog still runs its own default
        // key handling.
        return false;
    }
}
