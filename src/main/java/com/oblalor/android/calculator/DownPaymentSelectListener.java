/*
 * Turns the chosen down-payment spinner item into the mortgage ratio on the fragment's LoanParams.
 */
package com.oblalor.android.calculator;

import android.view.View;
import android.widget.AdapterView;

final class DownPaymentSelectListener implements AdapterView.OnItemSelectedListener {
	final CalculatorFundFragment fragment;

	DownPaymentSelectListener(CalculatorFundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Positions 0 to 8 become ratios 1 to 9. A ratio of 7 later means a down payment of 3/10
		// of the house price.
		fragment.calcParams.mortgageRatio = position + 1;
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> parent) {
	}
}
