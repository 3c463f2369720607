/*
 * Click toggles settings.remindMode between 1 and 0 and redraws the switches; any value other than
 * 1 becomes 1. The UserCenter_bn_pushnotchance event is tracked only when turning it off from 1.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

final class PushNotifyClickListener implements View.OnClickListener {
    final NotifySetActivity activity;

    PushNotifyClickListener(NotifySetActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onClick(View view) {
        if (activity.settings.remindMode == 1) {
            DisplayUtil.trackEvent("UserCenter_bn_pushnotchance");
            activity.settings.remindMode = 0;
        } else {
            activity.settings.remindMode = 1;
        }
        activity.refreshSwitchViews();
    }
}
