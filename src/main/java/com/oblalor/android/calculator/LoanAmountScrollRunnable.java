/*
 * Scrolls the form to twice LoanCalculator.scrollOffset, the same position the house price and
 * keyboard runnables use.
 */
package com.oblalor.android.calculator;

final class LoanAmountScrollRunnable implements Runnable {
	final LoanAmountFocusListener listener;

	LoanAmountScrollRunnable(LoanAmountFocusListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.scrollView.scrollTo(0, LoanCalculator.scrollOffset * 2);
		listener.fragment.scrollView.smoothScrollBy(0, 0);
	}
}
