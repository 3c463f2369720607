package com.oblalor.android.control;

import android.view.View;

/**
 * Clears nameEdit. setText(null) leaves the field empty.
 */
final class LoginNameClearListener
    implements View.OnClickListener
{
    final GJLifeLoginActivity activity;

    LoginNameClearListener(GJLifeLoginActivity paramGJLifeLoginActivity)
    {
        this.activity = paramGJLifeLoginActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.nameEdit.setText(null);
    }
}
