package com.oblalor.android.control;

import android.view.View;

/**
 * Empties phoneEdit on the register screen.
 */
final class RegisterClearListener
    implements View.OnClickListener
{
    final GJLifeRegisterActivity activity;

    RegisterClearListener(GJLifeRegisterActivity paramGJLifeRegisterActivity)
    {
        this.activity = paramGJLifeRegisterActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.phoneEdit.setText("");
    }
}
