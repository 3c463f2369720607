package com.oblalor.android.calculator;

import android.view.View;
import android.widget.RadioGroup;

import com.oblalor.android.ViewIds;

/**
 * Switches between by-ratio mode (house price and ratio) and by-total mode (loan amount).
 */
final class CalcMethodListener implements RadioGroup.OnCheckedChangeListener {
	final CalculatorFundFragment fragment;

	CalcMethodListener(CalculatorFundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group,
			final int checkedId) {
		// Focus is cleared first so a hidden input does not keep focus and trigger keyboard
		// scrolling.
		fragment.houseTotalPriceInput.clearFocus();
		fragment.loanAmountInput.clearFocus();

		if (checkedId == ViewIds.byRatioButton) {
			// set calculate mode
			fragment.calcParams.calcMode = 0;
			// show the layout of house price
			fragment.houseTotalPriceLayout.setVisibility(View.VISIBLE);
			// hide the layout of loan amount
			fragment.loanAmountLayout.setVisibility(View.GONE);
			// show the layout of mortgage ratio
			fragment.downPaymentLayout.setVisibility(View.VISIBLE);
		} else if (checkedId == ViewIds.byTotalButton) {
			// set calculate mode
			fragment.calcParams.calcMode = 1;
			// hide the layout of house price
			fragment.houseTotalPriceLayout.setVisibility(View.GONE);
			// show the layout of loan amount
			fragment.loanAmountLayout.setVisibility(View.VISIBLE);
			// hide the layout of mortgage ratio
			fragment.downPaymentLayout.setVisibility(View.GONE);
		}
	}
}
