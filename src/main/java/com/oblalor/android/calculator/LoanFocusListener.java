/*
 * When the loan total field gains focus, posts a LoanScrollTask to the scroll view, so the form
 * scrolls after the focus change has been handled.
 */
package com.oblalor.android.calculator;

import android.view.View;

// 贷款总额输入监听
    final class LoanFocusListener implements View.OnFocusChangeListener {

    final BusinessLoanFragment fragment;

    LoanFocusListener(BusinessLoanFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            this.fragment.scrollContainer.post(new LoanScrollTask(this));
        }
    }
}
