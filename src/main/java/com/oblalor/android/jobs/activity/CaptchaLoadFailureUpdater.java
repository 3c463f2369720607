/*
 * Failure counterpart of CaptchaBitmapUpdater: ForgotPasswordCaptchaCallback posts it to the UI
 * thread when the captcha fails to load, and it shows a failure toast and hides the progress bar.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class CaptchaLoadFailureUpdater implements Runnable {
    final ForgotPasswordCaptchaCallback callback;

    CaptchaLoadFailureUpdater(ForgotPasswordCaptchaCallback forgotPasswordCaptchaCallback) {
        callback = forgotPasswordCaptchaCallback;
    }

    @Override
    public final void run() {
        callback.activity.toast("验证码加载失败");
        callback.activity.randomProgressBar.setVisibility(View.GONE);
    }
}
