/*
 * Shows a failure toast after a captcha load fails and hides the captcha progress indicator; it
 * runs on the UI thread.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class CaptchaFailRunnable implements Runnable {
    final CaptchaLoadCallback parent;

    CaptchaFailRunnable(CaptchaLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.toast("验证码加载失败");
        parent.activity.randomCodeProgress.setVisibility(View.GONE);
    }
}
