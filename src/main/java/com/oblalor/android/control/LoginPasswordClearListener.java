package com.oblalor.android.control;

import android.view.View;

/**
 * Clears passwordEdit. setText(null) leaves the field empty.
 */
final class LoginPasswordClearListener
    implements View.OnClickListener
{
    final GJLifeLoginActivity activity;

    LoginPasswordClearListener(GJLifeLoginActivity paramGJLifeLoginActivity)
    {
        this.activity = paramGJLifeLoginActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.passwordEdit.setText(null);
    }
}
