/*
 * Watches the captcha input and shows its clear button only while the text is non-empty. Emptying
 * the field, whether by typing or by setText, hides the button again. Only the length after each
 * change matters, so the before and after hooks are empty.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotPasswordCaptchaWatcher implements TextWatcher {
    final ForgotPasswordActivity activity;

    ForgotPasswordCaptchaWatcher(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.randomCodeClearView.setVisibility(View.VISIBLE);
            return;
        }
        activity.randomCodeClearView.setVisibility(View.GONE);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
