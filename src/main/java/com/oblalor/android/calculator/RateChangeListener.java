/*
 * Maps the rate buttons to a multiplier (base 1, 85折 0.85, 1.1倍 1.1). It stores the multiplier on
 * the fragment and recomputes params.commercialRate from the current yearRate.
 */
package com.oblalor.android.calculator;

import android.widget.RadioGroup;

import com.oblalor.android.R;

// 贷款利率的点击监听
    final class RateChangeListener implements RadioGroup.OnCheckedChangeListener {

    final BusinessLoanFragment fragment;

    RateChangeListener(BusinessLoanFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        if (checkedId == R.id.baseRateButton) {
            this.fragment.rateFactor = 1f;
        } else if (checkedId == R.id.premium110Button) {
            this.fragment.rateFactor = 1.1f;
        } else if (checkedId == R.id.discount85Button) {
            this.fragment.rateFactor = 0.85f;
        }
        // With a yearRate of r, picking 85折 gives 0.85r. An unmatched id keeps the previous factor
        // but still recomputes the rate.
        this.fragment.params.commercialRate = this.fragment.yearRate * this.fragment.rateFactor;
    }
}
