/*
 * Click listener that empties the phone number field of a RegisterByPhoneFragment; the fragment
 * attaches it to phoneClearButton.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

/**
 * 清除手机号
 *
 */
final class PhoneClearListener implements View.OnClickListener {
    final RegisterByPhoneFragment fragment;

    PhoneClearListener(RegisterByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.phoneEdit.setText("");
    }
}
