/*
 * Empties the password field when its clear button is tapped; TextView treats a null text as an
 * empty one.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class PasswordClearClickListener implements View.OnClickListener {
    final LoginActivity activity;

    PasswordClearClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.passwordInput.setText(null);
    }
}
