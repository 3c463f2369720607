/*
 * Dialog button listener that opens a house post list and then closes the agent template activity.
 * In the broker app the list is opened by an implicit action string; otherwise it is opened by the
 * explicit HouseAgentPostListActivity class.
 */
package com.oblalor.android.publish.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.HouseAgentPostListActivity;

final class AgentPostListClickListener implements DialogInterface.OnClickListener {
    final PubAgentTemplateActivity activity;

    AgentPostListClickListener(PubAgentTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (ClientApplication.isBrokerApp) {
            Intent intent = new Intent("com.oblalor.android.broker.action.activity.HousePostListActivity");
            // Both branches put the same extra_type value of 2, so either list screen gets
            // identical input.
            intent.putExtra("extra_type", 2);
            this.activity.startActivity(intent);
            // Finishing after startActivity takes the template screen off the back stack.
            this.activity.finish();
            return;
        } else {
            Intent intent = new Intent(this.activity, HouseAgentPostListActivity.class);
            intent.putExtra("extra_type", 2);
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
    }
}
