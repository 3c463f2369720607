/*
 * Click handler that empties the confirmPasswordEdit field of ForgotPasswordActivity each time the
 * bound view is clicked.
 */
package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordClearListener
        implements View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordClearListener(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        this.activity.confirmPasswordEdit.setText("");
    }
}
