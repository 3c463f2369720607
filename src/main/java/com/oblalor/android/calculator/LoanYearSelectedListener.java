/*
 * Turns the spinner position into a loan term in months and refreshes both the commercial and the
 * fund rate for that term.
 */
package com.oblalor.android.calculator;

import android.view.View;
import android.widget.AdapterView;

final class LoanYearSelectedListener
		implements
			AdapterView.OnItemSelectedListener {

	final MixedLoanFragment fragment;

	LoanYearSelectedListener(MixedLoanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> parent,
			final View view, final int position, final long id) {

		// Position 0 means six months and position n means n years, e.g. position 3 gives 36
		// months.
		if (position == 0) {
			fragment.params.months = 6;
		} else {
			fragment.params.months = position * 12;
		}
		fragment.params.yearIndex = position;

		fragment.params.loanMonths = fragment.params.months;
		fragment.yearRate = LoanCalculator.getLoanRate(0, position);
		// Reapplies the current rateFactor, so a change of term keeps the chosen premium or
		// discount.
		fragment.params.commercialRate = fragment.yearRate * fragment.rateFactor;
		fragment.params.fundRate = LoanCalculator.getLoanRate(1, position);
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> parent) {
	}
}
