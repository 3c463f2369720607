/*
 * Click handler that empties the activity's smsCodeEdit by setting an empty string.
 */
package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordPasswordClearListener
    implements View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordPasswordClearListener(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Watchers attached to smsCodeEdit see this as an ordinary change to empty text.
        this.activity.smsCodeEdit.setText("");
    }
}
