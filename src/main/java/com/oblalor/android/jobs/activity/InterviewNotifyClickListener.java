/*
 * Click toggles settings.remind between 1 and 0 and redraws the switches; any value other than 1,
 * such as 0 or 2, becomes 1. The tracking event fires only when switching off from 1.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

final class InterviewNotifyClickListener implements View.OnClickListener {
    final NotifySetActivity activity;

    InterviewNotifyClickListener(NotifySetActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onClick(View view) {
        if (activity.settings.remind == 1) {
            DisplayUtil.trackEvent("UserCenter_bn_pushnotinterview");
            activity.settings.remind = 0;
        } else {
            activity.settings.remind = 1;
        }
        activity.refreshSwitchViews();
    }
}
