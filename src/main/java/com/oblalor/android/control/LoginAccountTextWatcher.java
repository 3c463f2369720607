package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows clearPasswordButton while the watched text is non-empty and hides it when the text is
 * empty.
 */
final class LoginAccountTextWatcher
    implements TextWatcher
{
    final GJLifeLoginActivity activity;

    LoginAccountTextWatcher(GJLifeLoginActivity paramGJLifeLoginActivity)
    {
        this.activity = paramGJLifeLoginActivity;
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
            this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearPasswordButton.setVisibility(View.GONE);
    }
}
