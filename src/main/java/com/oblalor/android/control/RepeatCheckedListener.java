/*
 * Check-change listener that sets the activity's autoRefreshMode to 1 when checked and to 0 when
 * unchecked. For each change it also sends a tracking event and records a numbered user trace with
 * the error reporter.
 */
package com.oblalor.android.control;

import android.widget.CompoundButton;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 重复设置
 */
final class RepeatCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final PrecontractRefreshActivity activity;

    RepeatCheckedListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button,
            boolean isChecked) {

        if (isChecked) {
            this.activity.autoRefreshMode = 1;
            DisplayUtil.trackEvent("refresh_bn_cancelrepeat");
            GJApplication.getErrorReporter().recordUserTrace(794);
        } else {
            this.activity.autoRefreshMode = 0;
            DisplayUtil.trackEvent("refresh_bn_repeat");
            GJApplication.getErrorReporter().recordUserTrace(795);
        }
    }
}
