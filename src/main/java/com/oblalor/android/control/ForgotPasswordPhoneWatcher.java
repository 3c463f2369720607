/*
 * Text watcher that shows the activity's clearCaptchaButton while the watched text is non-empty
 * and hides it when the text becomes empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotPasswordPhoneWatcher
    implements TextWatcher
{
    final ForgotPasswordActivity activity;

    ForgotPasswordPhoneWatcher(ForgotPasswordActivity activity)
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
        // GONE, so the hidden button takes no layout space.
        if (s.length() > 0)
        {
            // Reached for any change that leaves at least one character, including setText called
            // from code.
            this.activity.clearCaptchaButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearCaptchaButton.setVisibility(View.GONE);
    }
}
