/*
 * Scrolls the business form to twice LoanCalculator.scrollOffset, then runs a zero-distance smooth
 * scroll. It reaches the view through the focus listener's fragment.
 */
package com.oblalor.android.calculator;

final class HouseScrollTask implements Runnable {
    final HouseFocusListener focusListener;

    HouseScrollTask(HouseFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void run() {
        this.focusListener.fragment.scrollContainer.scrollTo(0,
                LoanCalculator.scrollOffset * 2);
        this.focusListener.fragment.scrollContainer.smoothScrollBy(0, 0);
    }
}
