/*
 * Dialog button listener that closes the agent template activity on any button click; the dialog
 * and button index are not used.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;

final class AgentFinishClickListener implements DialogInterface.OnClickListener {
    final PubAgentTemplateActivity activity;

    AgentFinishClickListener(PubAgentTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
