/*
 * Click handler that empties the captcha input field; any text watcher on that field then sees a
 * change to zero length.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class ForgotPasswordClearCaptchaListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordClearCaptchaListener(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.randomCodeEdit.setText("");
    }
}
