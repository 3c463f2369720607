package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows confirmToggle only while the watched field has text.
 */
final class ForgotPasswordConfirmWatcher
    implements TextWatcher
{
    final ForgotPasswordActivity activity;

    ForgotPasswordConfirmWatcher(ForgotPasswordActivity paramForgotPasswordActivity)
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
        // 0 is View.VISIBLE and 8 is View.GONE.
        if (paramCharSequence.length() > 0)
        {
            this.activity.confirmToggle.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.confirmToggle.setVisibility(View.GONE);
    }
}
