/*
 * On each global layout, treats a root view more than 100 pixels shorter than its window root as
 * an open keyboard. If either amount input then has focus, it posts a ScrollToInputRunnable.
 */
package com.oblalor.android.calculator;

import android.view.ViewTreeObserver;

final class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CalculatorFundFragment fragment;

	KeyboardScrollListener(CalculatorFundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGlobalLayout() {

		if (fragment.rootView.getRootView().getHeight() - fragment.rootView.getHeight() > 100) {

			if (fragment.houseTotalPriceInput.isFocused() || fragment.loanAmountInput.isFocused()) {
				fragment.scrollView.post(new ScrollToInputRunnable(this));
			}
		}
	}
}
