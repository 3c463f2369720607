/*
 * Records the repayment method in params: 0 for equalInstallmentButton and 1 for
 * equalPrincipalButton. Any other id leaves the value as it was, and 0 is also the fragment's
 * starting value.
 */
package com.oblalor.android.calculator;

import android.widget.RadioGroup;

import com.oblalor.android.R;

// 还款方式的点击监听
    final class RepayTypeListener implements RadioGroup.OnCheckedChangeListener {

    final BusinessLoanFragment fragment;

    RepayTypeListener(BusinessLoanFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        if (checkedId == R.id.equalInstallmentButton) {
            this.fragment.params.repayMethod = 0;
        } else if (checkedId == R.id.equalPrincipalButton) {
            this.fragment.params.repayMethod = 1;
        }
    }
}
