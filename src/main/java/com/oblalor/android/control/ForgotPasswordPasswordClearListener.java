package com.oblalor.android.control;

import android.view.View;

/**
 * Empties smsCodeEdit when its clear button is tapped.
 */
final class ForgotPasswordPasswordClearListener
    implements View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordPasswordClearListener(ForgotPasswordActivity paramForgotPasswordActivity)
    {
        this.activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.smsCodeEdit.setText("");
    }
}
