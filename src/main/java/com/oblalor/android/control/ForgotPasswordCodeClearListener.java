package com.oblalor.android.control;

import android.view.View;

/**
 * Empties captchaEdit when its clear button is tapped.
 */
final class ForgotPasswordCodeClearListener
    implements View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordCodeClearListener(ForgotPasswordActivity paramForgotPasswordActivity)
    {
        this.activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.captchaEdit.setText("");
    }
}
