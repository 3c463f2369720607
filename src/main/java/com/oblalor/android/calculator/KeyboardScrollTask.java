/*
 * Scrolls the business form to twice LoanCalculator.scrollOffset, then runs a zero-distance smooth
 * scroll. This is the same offset that HouseScrollTask and LoanScrollTask use.
 */
package com.oblalor.android.calculator;

final class KeyboardScrollTask implements Runnable {
    final KeyboardLayoutListener layoutListener;

    KeyboardScrollTask(KeyboardLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        this.layoutListener.fragment.scrollContainer.scrollTo(0, LoanCalculator.scrollOffset * 2);
        this.layoutListener.fragment.scrollContainer.smoothScrollBy(0, 0);
    }
}
