/*
 * Focus listener for the login account field. When accountEdit gains focus and holds text,
 * clearAccountButton is shown. Whenever the field loses focus, the button is hidden.
 */
package com.oblalor.android.control;

import android.view.View;

final class LoginAccountFocusListener
    implements View.OnFocusChangeListener
{
    final GJLifeLoginActivity activity;

    LoginAccountFocusListener(GJLifeLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            // Gaining focus on an empty field leaves the button's visibility as it was.
            if (this.activity.accountEdit.getText().length() > 0)
                this.activity.clearAccountButton.setVisibility(View.VISIBLE);
        }
        else
            this.activity.clearAccountButton.setVisibility(View.GONE);
    }
}
