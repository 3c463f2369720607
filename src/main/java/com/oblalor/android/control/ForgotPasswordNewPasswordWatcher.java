/*
 * Text watcher that shows the activity's passwordToggle whenever the watched text has at least one
 * character, and hides it again when the text is empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotPasswordNewPasswordWatcher
    implements TextWatcher
{
    final ForgotPasswordActivity activity;

    ForgotPasswordNewPasswordWatcher(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only onTextChanged does any work. The before and after callbacks are empty because
     * TextWatcher requires them.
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
        // GONE leaves no space for the toggle when the field is empty.
        if (s.length() > 0)
        {
            // Reached on each change that leaves one or more characters, including text set from
            // code.
            this.activity.passwordToggle.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.passwordToggle.setVisibility(View.GONE);
    }
}
