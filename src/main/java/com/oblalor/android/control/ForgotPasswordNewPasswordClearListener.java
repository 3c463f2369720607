/*
 * Click handler that empties the activity's newPasswordEdit by setting an empty string.
 */
package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordNewPasswordClearListener
    implements View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordNewPasswordClearListener(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Watchers on newPasswordEdit see this as an ordinary change to empty text.
        this.activity.newPasswordEdit.setText("");
    }
}
