/*
 * Toggles the notification time window held in activity.settings and then redraws the time views
 * from the new start and end hours.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class NotifyTimeClickListener implements View.OnClickListener {
    final NotifySetActivity activity;

    NotifyTimeClickListener(NotifySetActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onClick(View view) {
        // toggles between 8:00-22:00 and the whole day
        if (activity.settings.startTime == 8 && activity.settings.endTime == 22) {
            activity.settings.startTime = 0;
            activity.settings.endTime = 24;
        } else {
            // Only the exact pair 8 and 22 counts as the short window; any other pair, such as 0
            // and 24 or 9 and 22, is reset to 8 and 22.
            activity.settings.startTime = 8;
            activity.settings.endTime = 22;
        }
        activity.refreshNotifyTimeViews();
    }
}
