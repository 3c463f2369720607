package com.oblalor.android.control;

import android.view.View;

/**
 * Click handler that empties the activity's nameEdit. setText(null) is treated as empty text.
 */
final class LoginNameClearListener
    implements View.OnClickListener
{
    final GJLifeLoginActivity activity;

    LoginNameClearListener(GJLifeLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.nameEdit.setText(null);
    }
}
