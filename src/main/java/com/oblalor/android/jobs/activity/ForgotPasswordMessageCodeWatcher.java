/*
 * Keeps ForgotPasswordActivity.messageCodeClearView in step with the watched field, acting only in
 * onTextChanged; the before and after callbacks are empty.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Drives the visibility of the message-code clear button.
 */
final class ForgotPasswordMessageCodeWatcher implements TextWatcher {
    final ForgotPasswordActivity activity;

    ForgotPasswordMessageCodeWatcher(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text shows the message-code clear button; empty text hides it.
        if (s.length() > 0) {
            // The early return keeps the GONE call below from undoing this; s is the full text, so
            // typing into a field that already holds one character keeps the button visible.
            activity.messageCodeClearView.setVisibility(View.VISIBLE);
            return;
        }
        activity.messageCodeClearView.setVisibility(View.GONE);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
