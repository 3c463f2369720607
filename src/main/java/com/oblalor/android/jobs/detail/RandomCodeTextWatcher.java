/*
 * Keeps the captcha clear button in step with the field's content, visible after a change that
 * leaves text and gone once the field is empty.
 */
package com.oblalor.android.jobs.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RandomCodeTextWatcher implements TextWatcher {
    final RegisterFragment fragment;

    RandomCodeTextWatcher(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the length after the change decides; start, before and count play no part.
        if (s.length() > 0) {
            fragment.randomCodeClear.setVisibility(View.VISIBLE);
        } else {
            fragment.randomCodeClear.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void afterTextChanged(Editable s) {}
}
