package com.oblalor.android.control;

import android.view.View;

/**
 * Click handler that empties accountEdit. EditText treats setText(null) as empty text.
 */
final class LoginFieldClearListener
    implements View.OnClickListener
{
    final GJLifeLoginActivity activity;

    LoginFieldClearListener(GJLifeLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.accountEdit.setText(null);
    }
}
