package com.oblalor.android.control;

import android.view.View;

/**
 * Focus listener for passwordEdit. It shows clearPasswordButton when the field gains focus with
 * text in it, and hides the button whenever focus leaves.
 */
final class LoginPasswordFocusListener
    implements View.OnFocusChangeListener
{
    final GJLifeLoginActivity activity;

    LoginPasswordFocusListener(GJLifeLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            // Gaining focus on an empty field does not change the button's visibility.
            if (this.activity.passwordEdit.getText().length() > 0)
                this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
        }
        else
            this.activity.clearPasswordButton.setVisibility(View.GONE);
    }
}
