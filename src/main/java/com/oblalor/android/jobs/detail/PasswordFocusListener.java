/*
 * Shows the password clear button when the field gains focus with text in it, and hides it
 * whenever focus leaves; an empty field on focus leaves the button unchanged.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.view.View.OnFocusChangeListener;

final class PasswordFocusListener implements OnFocusChangeListener {
    final RegisterFragment fragment;

    PasswordFocusListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (fragment.passwordEdit.getText().length() > 0) {
                fragment.passwordClear.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.passwordClear.setVisibility(View.GONE);
        }
    }
}
