/*
 * Text watcher that shows the code field's clear button only while the field holds text, so the
 * button never sits over an empty field.
 */
package com.oblalor.android.jobs.detail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 验证码文字变化监听
 *
 */

final class CodeTextWatcher implements TextWatcher {
    final RegisterByPhoneFragment fragment;

    CodeTextWatcher(RegisterByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and zero-length text alike, so emptying the field through
        // CodeClearListener hides the button again on the same change.
        if (TextUtils.isEmpty(s)) {
            fragment.codeClearButton.setVisibility(View.GONE);
        } else {
            fragment.codeClearButton.setVisibility(View.VISIBLE);
        }
    }
}
