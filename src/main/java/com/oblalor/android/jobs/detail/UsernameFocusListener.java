/*
 * Shows the username clear button when the field gains focus with text in it, and hides it
 * whenever focus leaves; an empty field on focus leaves the button unchanged.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.view.View.OnFocusChangeListener;

final class UsernameFocusListener implements OnFocusChangeListener {
    final RegisterFragment fragment;

    UsernameFocusListener(RegisterFragment regFragment) {
        this.fragment = regFragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (fragment.usernameEdit.getText().length() > 0) {
                fragment.usernameClear.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.usernameClear.setVisibility(View.GONE);
        }
    }
}
