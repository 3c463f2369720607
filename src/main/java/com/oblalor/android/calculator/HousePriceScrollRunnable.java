/*
 * Scrolls the form to twice LoanCalculator.scrollOffset, the same position the loan amount and
 * keyboard runnables use.
 */
package com.oblalor.android.calculator;

final class HousePriceScrollRunnable implements Runnable {
	final HousePriceFocusListener listener;

	HousePriceScrollRunnable(HousePriceFocusListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.scrollView.scrollTo(0, LoanCalculator.scrollOffset * 2);
		listener.fragment.scrollView.smoothScrollBy(0, 0);
	}
}
