/*
 * On each global layout pass, treats the soft keyboard as shown when the window's root view is
 * more than 100 pixels taller than the fragment's rootView.
 */
package com.oblalor.android.calculator;

import android.view.ViewTreeObserver;

// 软键盘弹出监听
    final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BusinessLoanFragment fragment;

    KeyboardLayoutListener(BusinessLoanFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onGlobalLayout() {
        final int displayHeight = this.fragment.rootView.getHeight();

        final int totalHeight = this.fragment.rootView.getRootView().getHeight();
        final int keypadHeight = totalHeight - displayHeight;

        if (keypadHeight > 100) { // 键盘弹出，底部上移
            if (this.fragment.houseTotalInput.isFocused() || this.fragment.loanTotalInput.isFocused()) {
                // The scroll is posted only when one of the two amount fields is focused, and it
                // uses the same offset as the focus listeners.
                this.fragment.scrollContainer.post(new KeyboardScrollTask(this));
            }
        }
    }
}
