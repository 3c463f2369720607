/*
 * Checkbox listener on NotifySetActivity; the new remindVibrate value stays in activity.settings
 * until NotifyExitClickListener stores it with NotificationSetting.save.
 */
package com.oblalor.android.jobs.activity;

import android.widget.CompoundButton;

/**
 * Mirrors the checkbox into settings.remindVibrate as 1 or 0, then refreshes the notify-way views.
 */
final class InterviewNotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NotifySetActivity activity;

    InterviewNotifyCheckedListener(NotifySetActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.settings.remindVibrate = 1;
        } else {
            activity.settings.remindVibrate = 0;
        }
        // Refreshing after the assignment lets the notify-way views read the new value.
        activity.refreshNotifyWayViews();
    }
}
