/*
 * Detects the soft keyboard on the mixed-loan screen with the same test as KeyboardLayoutListener:
 * a root view more than 100 pixels taller than the fragment's rootView.
 */
package com.oblalor.android.calculator;

import android.view.ViewTreeObserver;

// 软键盘弹出监听
final class MixedKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MixedLoanFragment fragment;

    MixedKeyboardLayoutListener(MixedLoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        final int displayHeight = this.fragment.rootView.getHeight();

        final int totalHeight = this.fragment.rootView.getRootView().getHeight();
        final int keypadHeight = totalHeight - displayHeight;

        if (keypadHeight > 100) { // 键盘弹出，底部上移
            // Each focused field posts its own task. The commercial field scrolls to scrollOffset
            // through MixedScrollTask, and the fund field posts a ScrollRunnable.
            if (this.fragment.commercialInput.isFocused()) {
                this.fragment.scrollContainer.post(new MixedScrollTask(this));
            }
            if (this.fragment.fundInput.isFocused()) {
                this.fragment.scrollContainer.post(new ScrollRunnable(this));
            }
        }
    }
}
