/*
 * When the house price input gains focus, posts a HousePriceScrollRunnable to the scroll view;
 * losing focus does nothing.
 */
package com.oblalor.android.calculator;

import android.view.View;

final class HousePriceFocusListener implements View.OnFocusChangeListener {
	final CalculatorFundFragment fragment;

	HousePriceFocusListener(CalculatorFundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			fragment.scrollView.post(new HousePriceScrollRunnable(this));
		}
	}
}
