package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows passwordToggle only while the watched field has text.
 */
final class ForgotPasswordNewPasswordWatcher
    implements TextWatcher
{
    final ForgotPasswordActivity activity;

    ForgotPasswordNewPasswordWatcher(ForgotPasswordActivity paramForgotPasswordActivity)
    {
        this.activity = paramForgotPasswordActivity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        // 0 is View.VISIBLE and 8 is View.GONE, so the toggle takes no space when the field is
        // empty.
        if (paramCharSequence.length() > 0)
        {
            this.activity.passwordToggle.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.passwordToggle.setVisibility(View.GONE);
    }
}
