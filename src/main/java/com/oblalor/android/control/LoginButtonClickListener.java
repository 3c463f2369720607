package com.oblalor.android.control;

import android.view.View;

/**
 * Click handler that passes the tap to the activity's submitLogin and keeps no state of its own.
 */
final class LoginButtonClickListener
    implements View.OnClickListener
{
    final GJLifeLoginActivity activity;

    LoginButtonClickListener(GJLifeLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.submitLogin();
    }
}
