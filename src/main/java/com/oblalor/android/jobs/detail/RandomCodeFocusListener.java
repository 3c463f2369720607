/*
 * Shows the captcha clear button when the field gains focus with text in it, and hides it whenever
 * focus leaves; an empty field on focus leaves the button unchanged.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.view.View.OnFocusChangeListener;

final class RandomCodeFocusListener implements OnFocusChangeListener {
    final RegisterFragment fragment;

    RandomCodeFocusListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (fragment.randomCodeEdit.getText().length() > 0) {
                fragment.randomCodeClear.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.randomCodeClear.setVisibility(View.GONE);
        }
    }
}
