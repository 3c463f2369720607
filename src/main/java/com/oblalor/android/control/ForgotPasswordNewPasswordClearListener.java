package com.oblalor.android.control;

import android.view.View;

/**
 * Empties newPasswordEdit when its clear button is tapped.
 */
final class ForgotPasswordNewPasswordClearListener
    implements View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordNewPasswordClearListener(ForgotPasswordActivity paramForgotPasswordActivity)
    {
        this.activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.newPasswordEdit.setText("");
    }
}
