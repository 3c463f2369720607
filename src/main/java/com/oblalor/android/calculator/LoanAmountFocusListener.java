/*
 * When the loan amount input gains focus, posts a LoanAmountScrollRunnable to the scroll view;
 * losing focus does nothing.
 */
package com.oblalor.android.calculator;

import android.view.View;

final class LoanAmountFocusListener implements View.OnFocusChangeListener {
	final CalculatorFundFragment fragment;

	LoanAmountFocusListener(CalculatorFundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			fragment.scrollView.post(new LoanAmountScrollRunnable(this));
		}
	}
}
