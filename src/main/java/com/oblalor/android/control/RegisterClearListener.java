package com.oblalor.android.control;

import android.view.View;

/**
 * Click handler that empties the register screen's phoneEdit by setting an empty string.
 */
final class RegisterClearListener
    implements View.OnClickListener
{
    final GJLifeRegisterActivity activity;

    RegisterClearListener(GJLifeRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.phoneEdit.setText("");
    }
}
