/*
 * Text watcher that shows the activity's clearSmsButton while the watched text has at least one
 * character, and hides it otherwise.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotPasswordCaptchaWatcher
    implements TextWatcher
{
    final ForgotPasswordActivity activity;

    ForgotPasswordCaptchaWatcher(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only onTextChanged acts. The other two callbacks are empty because TextWatcher requires
     * them.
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
        // Only the length after each change matters. Because setText also triggers watchers,
        // clearing the field from code hides the button too.
        if (s.length() > 0)
        {
            this.activity.clearSmsButton.setVisibility(View.VISIBLE);
            return;
        }
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        this.activity.clearSmsButton.setVisibility(View.GONE);
    }
}
