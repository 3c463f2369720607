/*
 * Text watcher that shows the activity's clearPasswordButton while the watched text is non-empty
 * and hides it as soon as the text is empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginAccountTextWatcher
    implements TextWatcher
{
    final GJLifeLoginActivity activity;

    LoginAccountTextWatcher(GJLifeLoginActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only onTextChanged acts. The other callbacks are empty because TextWatcher requires them.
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
        // Checked after every change, including setText from code, so clearing the field from code
        // also hides the button.
        if (s.length() > 0)
        {
            this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearPasswordButton.setVisibility(View.GONE);
    }
}
