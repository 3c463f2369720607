/*
 * Shows the password clear button on focus only if the field holds text, and always hides it when
 * focus leaves, so the button appears only in a focused, non-empty field.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    PasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        if (focused) {
            if (activity.passwordInput.getText().length() > 0) {
                activity.clearPasswordButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.clearPasswordButton.setVisibility(View.GONE);
        }
    }
}
