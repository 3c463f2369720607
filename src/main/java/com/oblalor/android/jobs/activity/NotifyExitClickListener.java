/*
 * Exit button for the notification settings screen: writes activity.settings through
 * NotificationSetting.save before finishing, so edits made by the toggle listeners are stored.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.data.model.NotificationSetting;

final class NotifyExitClickListener implements View.OnClickListener {
    final NotifySetActivity activity;

    NotifyExitClickListener(NotifySetActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onClick(View view) {
        NotificationSetting.save(activity.settings);
        activity.finish();
    }
}
