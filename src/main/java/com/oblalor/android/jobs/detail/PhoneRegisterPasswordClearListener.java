/*
 * Click handler that empties the password field of the RegisterByPhoneFragment it was built with,
 * through the fragment's passwordEdit field.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

/**
 * 清除密码
 *
 */

final class PhoneRegisterPasswordClearListener implements View.OnClickListener {
    final RegisterByPhoneFragment fragment;

    PhoneRegisterPasswordClearListener(RegisterByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Emptying the field fires PhoneRegisterPasswordWatcher, which hides its clear icon.
        fragment.passwordEdit.setText("");
    }
}
