/*
 * Click listener that empties the SMS code field of a RegisterByPhoneFragment; the fragment
 * attaches it to codeClearButton in onActivityCreated.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

/**
 * 清除验证码
 *
 */

final class CodeClearListener implements View.OnClickListener {
    final RegisterByPhoneFragment fragment;

    CodeClearListener(RegisterByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.codeEdit.setText("");
    }
}
