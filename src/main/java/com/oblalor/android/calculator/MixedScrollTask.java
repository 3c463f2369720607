/*
 * Scrolls the mixed-loan form to LoanCalculator.scrollOffset, which is half the offset the
 * business-form tasks use, then runs a zero-distance smooth scroll.
 */
package com.oblalor.android.calculator;

final class MixedScrollTask implements Runnable {
    final MixedKeyboardLayoutListener layoutListener;

    MixedScrollTask(MixedKeyboardLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        this.layoutListener.fragment.scrollContainer.scrollTo(0, LoanCalculator.scrollOffset);
        this.layoutListener.fragment.scrollContainer.smoothScrollBy(0, 0);
    }
}
