/*
 * Watches the phone input and keeps its clear button in step with the text: the button is shown
 * for any non-empty text and hidden once the text is empty. Only the length after each change
 * matters, so the before and after hooks stay empty.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotPasswordPhoneWatcher implements TextWatcher {
    final ForgotPasswordActivity activity;

    ForgotPasswordPhoneWatcher(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.phoneClearView.setVisibility(View.VISIBLE);
            return;
        }
        activity.phoneClearView.setVisibility(View.GONE);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
