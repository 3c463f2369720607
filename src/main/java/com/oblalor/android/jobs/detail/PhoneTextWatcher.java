/*
 * Text watcher that shows the phone field's clear button only while the field holds text.
 */
package com.oblalor.android.jobs.detail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 手机号文字变化监听
 */
final class PhoneTextWatcher implements TextWatcher {
    final RegisterByPhoneFragment fragment;

    PhoneTextWatcher(RegisterByPhoneFragment fragment) {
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
        // Null or empty text hides the button; ValidateCodeTimer also hides it on every tick while
        // the phone field is disabled.
        if (TextUtils.isEmpty(s)) {
            fragment.phoneClearButton.setVisibility(View.GONE);
        } else {
            fragment.phoneClearButton.setVisibility(View.VISIBLE);
        }
    }
}
