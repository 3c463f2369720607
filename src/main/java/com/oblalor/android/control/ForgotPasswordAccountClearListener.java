package com.oblalor.android.control;

import android.view.View;

/**
 * Clear button for the phone field. It empties phoneEdit.
 */
final class ForgotPasswordAccountClearListener
    implements View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordAccountClearListener(ForgotPasswordActivity paramForgotPasswordActivity)
    {
        this.activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.phoneEdit.setText("");
    }
}
