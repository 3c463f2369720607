/*
 * Text watcher for the password field of a RegisterByPhoneFragment. Only onTextChanged does
 * anything: it shows or hides the fragment's passwordClearButton, so the icon follows whether the
 * field holds any text. The before and after callbacks are left empty.
 */
package com.oblalor.android.jobs.detail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码文字变化监听
 *
 */
final class PhoneRegisterPasswordWatcher implements TextWatcher {
    final RegisterByPhoneFragment fragment;

    PhoneRegisterPasswordWatcher(RegisterByPhoneFragment fragment) {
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
        // Empty text hides the password clear icon, any text shows it.
        if (TextUtils.isEmpty(s)) {
            fragment.passwordClearButton.setVisibility(View.GONE);
        } else {
            fragment.passwordClearButton.setVisibility(View.VISIBLE);
        }
    }
}
