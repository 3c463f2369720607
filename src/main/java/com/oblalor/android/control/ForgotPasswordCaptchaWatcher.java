package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Toggles clearSmsButton with whether the watched field has text.
 */
final class ForgotPasswordCaptchaWatcher
    implements TextWatcher
{
    final ForgotPasswordActivity activity;

    ForgotPasswordCaptchaWatcher(ForgotPasswordActivity paramForgotPasswordActivity)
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
        // 0 is View.VISIBLE for any text, and 8 is View.GONE when the field is empty.
        if (paramCharSequence.length() > 0)
        {
            this.activity.clearSmsButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearSmsButton.setVisibility(View.GONE);
    }
}
