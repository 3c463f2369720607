package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Text watcher that shows the register screen's clearPasswordButton while the watched text has at
 * least one character, and hides it when the text is empty.
 */
final class RegisterPasswordTextWatcher
    implements TextWatcher
{
    final GJLifeRegisterActivity activity;

    RegisterPasswordTextWatcher(GJLifeRegisterActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only onTextChanged acts. These empty callbacks exist because TextWatcher requires them.
     */
    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // GONE, so the button takes no layout space when empty.
        if (s.length() > 0)
        {
            // Reached for any change that leaves text behind, whether typed or set from code.
            this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearPasswordButton.setVisibility(View.GONE);
    }
}
