/*
 * Switches the business form between two modes. calcMode 0 uses the house price and the mortgage
 * ratio. calcMode 1 uses a loan total. Only the sections each mode needs are shown.
 */
package com.oblalor.android.calculator;

import android.view.View;
import android.widget.RadioGroup;

import com.oblalor.android.R;

// 计算方式的点击监听
    final class CalcModeListener implements RadioGroup.OnCheckedChangeListener {

    final BusinessLoanFragment fragment;

    CalcModeListener(BusinessLoanFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Focus is cleared first so that no hidden field keeps it. KeyboardLayoutListener scrolls
        // only while one of these fields is focused.
        this.fragment.houseTotalInput.clearFocus();
        this.fragment.loanTotalInput.clearFocus();
        if (checkedId == R.id.proportionalButton) {// 按揭成数
            this.fragment.params.calcMode = 0;
            this.fragment.houseSection.setVisibility(View.VISIBLE);
            this.fragment.loanSection.setVisibility(View.GONE);
            this.fragment.proportionalSection.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.totalAmountButton) {// 按贷款总额
            this.fragment.params.calcMode = 1;
            this.fragment.houseSection.setVisibility(View.GONE);
            this.fragment.loanSection.setVisibility(View.VISIBLE);
            this.fragment.proportionalSection.setVisibility(View.GONE);
        }
    }
}
