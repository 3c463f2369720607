/*
 * Turns the ratio spinner position into params.mortgageRatio by adding one, so the nine entries
 * "1成" to "9成" give 1 to 9; the default position 6 gives 7.
 */
package com.oblalor.android.calculator;

import android.view.View;
import android.widget.AdapterView;

// 按揭成数选择监听
    final class RatioSpinnerListener implements AdapterView.OnItemSelectedListener {

    final BusinessLoanFragment fragment;

    RatioSpinnerListener(BusinessLoanFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        this.fragment.params.mortgageRatio = position + 1;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }
}
