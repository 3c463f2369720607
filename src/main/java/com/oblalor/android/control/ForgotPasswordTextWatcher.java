package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotPasswordTextWatcher
        implements TextWatcher
{
    final ForgotPasswordActivity activity;

    ForgotPasswordTextWatcher(ForgotPasswordActivity paramForgotPasswordActivity)
    {
        this.activity = paramForgotPasswordActivity;
    }

    public final void afterTextChanged(Editable paramEditable)
    {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    /**
     * The clear button is shown only while the text is non-empty; visibility values are 0 for
     * VISIBLE and 8 for GONE.
     */
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        if (paramCharSequence.length() > 0)
        {
            this.activity.clearPhoneButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearPhoneButton.setVisibility(View.GONE);
    }
}
