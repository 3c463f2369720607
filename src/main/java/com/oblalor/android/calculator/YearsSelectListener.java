/*
 * Turns the chosen term into months, paymentCount and fundRate on the fragment's LoanParams, and
 * shows that rate as a percentage.
 */
package com.oblalor.android.calculator;

import android.view.View;
import android.widget.AdapterView;

final class YearsSelectListener implements AdapterView.OnItemSelectedListener {
	final CalculatorFundFragment fragment;

	YearsSelectListener(CalculatorFundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Position 0 means six months; any other position p means p × 12 months, so position 20
		// gives 240.
		if (position == 0) {
			// as half a year
			fragment.calcParams.months = 6;
		} else {
			fragment.calcParams.months = position * 12;
		}
		fragment.calcParams.yearIndex = position;
		fragment.calcParams.paymentCount = fragment.calcParams.months;
		// The spinner position is passed as the term index, so position 5 shows "4.0%" and
		// position 20 shows "4.5%".
		fragment.calcParams.fundRate = LoanCalculator.getLoanRate(1,
				position);
		fragment.rateDisplay.setText(fragment.percentFormat
				.format(fragment.calcParams.fundRate * 100)
				+ "%");
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> parent) {
	}
}
