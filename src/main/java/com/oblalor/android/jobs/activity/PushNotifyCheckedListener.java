/*
 * Checkbox listener on NotifySetActivity; the new remindSound value stays in activity.settings
 * until NotifyExitClickListener stores it with NotificationSetting.save.
 */
package com.oblalor.android.jobs.activity;

import android.widget.CompoundButton;

/**
 * Mirrors the checkbox into settings.remindSound as 1 or 0, then refreshes the notify-way views.
 */
final class PushNotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NotifySetActivity activity;

    PushNotifyCheckedListener(NotifySetActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.settings.remindSound = 1;
        } else {
            activity.settings.remindSound = 0;
        }
        // Refreshing after the assignment lets the notify-way views read the new remindSound
        // value.
        activity.refreshNotifyWayViews();
    }
}
