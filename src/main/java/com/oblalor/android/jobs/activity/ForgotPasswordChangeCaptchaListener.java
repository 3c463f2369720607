/*
 * Asks ForgotPasswordActivity.loadRandomCode for a new captcha each time the bound view is
 * clicked, whichever view it was.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

/**
 * The next click only loads a captcha image; it does not move to another step.
 */
final class ForgotPasswordChangeCaptchaListener implements View.OnClickListener {
    /**
     * Each click reloads; nothing here guards against repeated taps.
     */
    final ForgotPasswordActivity activity;

    ForgotPasswordChangeCaptchaListener(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        // Fetches a fresh captcha image.
        activity.loadRandomCode();
    }
}
