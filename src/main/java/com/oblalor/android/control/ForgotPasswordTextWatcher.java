/*
 * Text watcher for ForgotPasswordActivity that ties the visibility of clearPhoneButton to whether
 * the watched field holds any text.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotPasswordTextWatcher
        implements TextWatcher
{
    final ForgotPasswordActivity activity;

    ForgotPasswordTextWatcher(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /**
     * The clear button is shown only while the text is non-empty.
     */
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The check uses the whole current text, not the changed span, so deleting the last
        // character hides the button. GONE also removes the button from the layout.
        if (s.length() > 0)
        {
            this.activity.clearPhoneButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearPhoneButton.setVisibility(View.GONE);
    }
}
