/*
 * Toggles the captcha clear button as the captcha text changes: the button shows while the field
 * holds any text and hides when the field is empty.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CaptchaTextWatcher implements TextWatcher {
    final LoginActivity activity;

    CaptchaTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the full current text, not the change counts, so deleting the last character
        // (length 0) always hides the button.
        if (s.length() > 0) {
            activity.clearRandomCodeButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearRandomCodeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
