package com.oblalor.android.control;

import android.view.View;

/**
 * Login button tap. It delegates to submitLogin.
 */
final class LoginButtonClickListener
    implements View.OnClickListener
{
    final GJLifeLoginActivity activity;

    LoginButtonClickListener(GJLifeLoginActivity paramGJLifeLoginActivity)
    {
        this.activity = paramGJLifeLoginActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.submitLogin();
    }
}
