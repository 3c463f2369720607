/*
 * Click handler that empties the activity's phoneEdit by setting an empty string.
 */
package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordAccountClearListener
    implements View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordAccountClearListener(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Any TextWatcher registered on phoneEdit also sees this change to empty text.
        this.activity.phoneEdit.setText("");
    }
}
