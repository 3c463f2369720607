package com.oblalor.android.calculator;

import android.widget.RadioGroup;

import com.oblalor.android.ViewIds;

/**
 * 等额本金/息切换
 */
final class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
    final MixedLoanFragment host;

    CheckChangeListener(MixedLoanFragment fragment) {
        host = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // repayMode is 1 only for the equal-principal button. Any other id, including -1 when the group's
        // check is cleared, sets it to 0.
        if (checkedId == ViewIds.equalPrincipalButton) {
            host.params.repayMethod = 1;
        } else {
            host.params.repayMethod = 0;
        }
    }
}
