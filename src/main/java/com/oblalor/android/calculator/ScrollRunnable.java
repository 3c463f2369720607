/*
 * Runnable that jumps the host fragment's scroll container to twice LoanCalculator.scrollOffset,
 * then issues a zero-distance smooth scroll.
 */
package com.oblalor.android.calculator;

/**
* 滚动
*/
final class ScrollRunnable implements Runnable {
    final MixedKeyboardLayoutListener host;

    ScrollRunnable(MixedKeyboardLayoutListener keyboardLayoutListener) {
        host = keyboardLayoutListener;
    }

    @Override
    public final void run() {
        // scroll to keyboard view
    	host.fragment.scrollContainer.scrollTo(0, LoanCalculator.scrollOffset * 2);
    	host.fragment.scrollContainer.smoothScrollBy(0, 0);
    }
}
