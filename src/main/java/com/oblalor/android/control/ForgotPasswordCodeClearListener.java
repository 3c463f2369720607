/*
 * Click handler that empties the activity's captchaEdit by setting an empty string.
 */
package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordCodeClearListener
    implements View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordCodeClearListener(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Any TextWatcher on captchaEdit sees the empty text, just as it would a typed deletion.
        this.activity.captchaEdit.setText("");
    }
}
