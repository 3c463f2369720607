/*
 * Click toggles settings.remindExtra the same way: from 1 to 0, from any other value to 1,
 * followed by refreshSwitchViews so the switch shows the new state.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class NotifyToggleListener implements View.OnClickListener {
    final NotifySetActivity activity;

    NotifyToggleListener(NotifySetActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onClick(View view) {
        if (activity.settings.remindExtra == 1) {
            activity.settings.remindExtra = 0;
        } else {
            activity.settings.remindExtra = 1;
        }
        activity.refreshSwitchViews();
    }
}
