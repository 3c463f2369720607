package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordClearListener
        implements View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordClearListener(ForgotPasswordActivity paramForgotPasswordActivity)
    {
        this.activity = paramForgotPasswordActivity;
    }

    /**
     * Clears the confirm-password field.
     */
    public final void onClick(View paramView)
    {
        this.activity.confirmPasswordEdit.setText("");
    }
}
