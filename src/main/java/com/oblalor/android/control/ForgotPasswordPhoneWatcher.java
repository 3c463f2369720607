package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows clearCaptchaButton while the watched field has text and hides it when the field is empty.
 */
final class ForgotPasswordPhoneWatcher
    implements TextWatcher
{
    final ForgotPasswordActivity activity;

    ForgotPasswordPhoneWatcher(ForgotPasswordActivity paramForgotPasswordActivity)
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
        // 0 is View.VISIBLE and 8 is View.GONE, so the hidden button takes no layout space.
        if (paramCharSequence.length() > 0)
        {
            this.activity.clearCaptchaButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearCaptchaButton.setVisibility(View.GONE);
    }
}
