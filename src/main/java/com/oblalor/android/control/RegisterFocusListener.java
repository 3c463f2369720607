package com.oblalor.android.control;

import android.view.View;

/**
 * Focus listener for phoneEdit. When the field gains focus with text, clearPhoneButton is shown.
 * On any focus loss, the button is hidden.
 */
final class RegisterFocusListener
    implements View.OnFocusChangeListener
{
    final GJLifeRegisterActivity activity;

    RegisterFocusListener(GJLifeRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            // Gaining focus on an empty field leaves the button as it was.
            if (this.activity.phoneEdit.getText().length() > 0)
                this.activity.clearPhoneButton.setVisibility(View.VISIBLE);
        }
        else
            this.activity.clearPhoneButton.setVisibility(View.GONE);
    }
}
