/*
 * Scrolls the mixed-loan fragment's container vertically to LoanCalculator.scrollOffset; the
 * provident fund counterpart scrolls to twice that offset.
 */
package com.oblalor.android.calculator;

final class CommercialScrollRunnable implements Runnable {

	final CommercialFocusListener focusListener;
	
	CommercialScrollRunnable(CommercialFocusListener focusListener){
		this.focusListener=focusListener;
	}
	@Override
	public final void run() {
		focusListener.fragment.scrollContainer.scrollTo(0,
				LoanCalculator.scrollOffset);

		focusListener.fragment.scrollContainer.smoothScrollBy(0, 0);
	}
}
