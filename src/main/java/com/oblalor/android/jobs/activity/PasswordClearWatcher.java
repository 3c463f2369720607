/*
 * Toggles the password clear button as the password text changes: the button shows while the field
 * holds any text and hides when the field is empty.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordClearWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordClearWatcher(LoginActivity activity) {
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
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearPasswordButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
