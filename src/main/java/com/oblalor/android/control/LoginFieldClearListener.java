package com.oblalor.android.control;

import android.view.View;

/**
 * Clears accountEdit. setText(null) leaves the field empty.
 */
final class LoginFieldClearListener
    implements View.OnClickListener
{
    final GJLifeLoginActivity activity;

    LoginFieldClearListener(GJLifeLoginActivity paramGJLifeLoginActivity)
    {
        this.activity = paramGJLifeLoginActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.accountEdit.setText(null);
    }
}
