/*
 * Scrolls the mixed-loan fragment's container to twice LoanCalculator.scrollOffset, one offset
 * further down than the commercial field's scroll.
 */
package com.oblalor.android.calculator;

final class ProvidentFundScrollRunnable implements Runnable {

	final ProvidentFundFocusListener focusListener;

	ProvidentFundScrollRunnable(ProvidentFundFocusListener focusListener) {
		this.focusListener = focusListener;
	}

	@Override
	public final void run() {
		focusListener.fragment.scrollContainer.scrollTo(0,
				LoanCalculator.scrollOffset * 2);

		focusListener.fragment.scrollContainer.smoothScrollBy(0, 0);
	}
}
