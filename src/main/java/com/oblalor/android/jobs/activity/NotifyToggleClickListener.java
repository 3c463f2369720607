/*
 * Click toggles settings.receiveImState: 1 becomes 0, anything else becomes 1, then the switch
 * views are redrawn from the updated settings.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class NotifyToggleClickListener implements View.OnClickListener {
    final NotifySetActivity activity;

    NotifyToggleClickListener(NotifySetActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onClick(View view) {
        if (activity.settings.receiveImState == 1) {
            activity.settings.receiveImState = 0;
        } else {
            activity.settings.receiveImState = 1;
        }
        activity.refreshSwitchViews();
    }
}
