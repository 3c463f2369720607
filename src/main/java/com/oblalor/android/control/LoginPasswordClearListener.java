package com.oblalor.android.control;

import android.view.View;

/**
 * Click handler that empties the activity's passwordEdit. EditText treats setText(null) as empty
 * text.
 */
final class LoginPasswordClearListener
    implements View.OnClickListener
{
    final GJLifeLoginActivity activity;

    LoginPasswordClearListener(GJLifeLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.passwordEdit.setText(null);
    }
}
