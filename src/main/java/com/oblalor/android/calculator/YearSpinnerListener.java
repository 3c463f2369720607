/*
 * Translates the year spinner position into the term fields of params, and refreshes the
 * fragment's yearRate and params.commercialRate to match.
 */
package com.oblalor.android.calculator;

import android.view.View;
import android.widget.AdapterView;

// 按揭年数选择监听
    final class YearSpinnerListener implements AdapterView.OnItemSelectedListener {

    final BusinessLoanFragment fragment;

    YearSpinnerListener(BusinessLoanFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        if (position == 0) {
            // Position 0 is a half-year term of 6 months. Position 20 gives 240 months and
            // position 30 gives 360.
            this.fragment.params.months = 6;
        } else {
            this.fragment.params.months = position * 12;
        }
        this.fragment.params.yearIndex = position;
        // yearRate is looked up by position, and commercialRate is then rebuilt from it and the
        // current rateFactor, so a rate option picked earlier still applies after the year
        // changes.
        this.fragment.yearRate = LoanCalculator.getLoanRate(0, position);

        // paymentCount starts equal to the full term.
        this.fragment.params.paymentCount = this.fragment.params.months;

        this.fragment.params.commercialRate = this.fragment.yearRate * this.fragment.rateFactor;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }
}
