/*
 * Shows the confirm-password clear button when the field gains focus with text in it, and hides it
 * whenever focus leaves; gaining focus on an empty field leaves the button as it was.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.view.View.OnFocusChangeListener;

final class ConfirmPasswordFocusListener implements OnFocusChangeListener {
    final RegisterFragment fragment;

    ConfirmPasswordFocusListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (fragment.confirmPasswordEdit.getText().length() > 0) {
                fragment.confirmPasswordClear.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.confirmPasswordClear.setVisibility(View.GONE);
        }
    }
}
