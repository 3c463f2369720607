/*
 * Empties the password field on tap; PasswordTextWatcher then sees an empty field and hides this
 * clear button.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.view.View.OnClickListener;

final class PasswordClearListener implements OnClickListener {
    final RegisterFragment fragment;

    PasswordClearListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.passwordEdit.setText("");
    }
}
