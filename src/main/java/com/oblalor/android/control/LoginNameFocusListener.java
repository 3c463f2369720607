package com.oblalor.android.control;

import android.view.View;

/**
 * Focus listener for nameEdit. On gaining focus with text present it shows clearNameButton, and on
 * losing focus it always hides the button.
 */
final class LoginNameFocusListener
    implements View.OnFocusChangeListener
{
    final GJLifeLoginActivity activity;

    LoginNameFocusListener(GJLifeLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            // An empty field on focus gain leaves the button's visibility unchanged.
            if (this.activity.nameEdit.getText().length() > 0)
                this.activity.clearNameButton.setVisibility(View.VISIBLE);
        }
        else
            this.activity.clearNameButton.setVisibility(View.GONE);
    }
}
