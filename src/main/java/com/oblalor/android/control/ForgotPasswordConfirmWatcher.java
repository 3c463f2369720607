/*
 * Text watcher that shows the activity's confirmToggle while the watched text is non-empty and
 * hides it when the text becomes empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotPasswordConfirmWatcher
    implements TextWatcher
{
    final ForgotPasswordActivity activity;

    ForgotPasswordConfirmWatcher(ForgotPasswordActivity activity)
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
        // Runs on every edit, including setText from code. Length 0 from any source therefore
        // hides the toggle.
        if (s.length() > 0)
        {
            this.activity.confirmToggle.setVisibility(View.VISIBLE);
            return;
        }
        // GONE, so the toggle gives up its layout space while hidden.
        this.activity.confirmToggle.setVisibility(View.GONE);
    }
}
