/*
 * Scrolls the form to twice LoanCalculator.scrollOffset when KeyboardScrollListener sees the
 * keyboard open with an amount input focused.
 */
package com.oblalor.android.calculator;

final class ScrollToInputRunnable implements Runnable {
	final KeyboardScrollListener listener;

	ScrollToInputRunnable(KeyboardScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.scrollView.scrollTo(0, LoanCalculator.scrollOffset * 2);
		listener.fragment.scrollView.smoothScrollBy(0, 0);
	}
}
