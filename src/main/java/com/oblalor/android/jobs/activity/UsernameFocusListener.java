/*
 * Shows the username clear button on focus only if the field holds text, and always hides it when
 * focus leaves, so the button appears only in a focused, non-empty field.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class UsernameFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    UsernameFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        if (focused) {
            if (activity.userNameInput.getText().length() > 0) {
                activity.clearUserNameButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.clearUserNameButton.setVisibility(View.GONE);
        }
    }
}
