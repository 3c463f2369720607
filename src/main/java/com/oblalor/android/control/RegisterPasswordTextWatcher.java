package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows clearPasswordButton on the register screen while the watched text is non-empty.
 */
final class RegisterPasswordTextWatcher
    implements TextWatcher
{
    final GJLifeRegisterActivity activity;

    RegisterPasswordTextWatcher(GJLifeRegisterActivity paramGJLifeRegisterActivity)
    {
        this.activity = paramGJLifeRegisterActivity;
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
        // 0 is View.VISIBLE. 8 is View.GONE, so the button takes no layout space when empty.
        if (paramCharSequence.length() > 0)
        {
            this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearPasswordButton.setVisibility(View.GONE);
    }
}
