/*
 * When the house price field gains focus, posts a HouseScrollTask to the scroll view, so the
 * scroll runs after the focus change has been handled.
 */
package com.oblalor.android.calculator;

import android.view.View;

// 房屋总价输入监听
    final class HouseFocusListener implements View.OnFocusChangeListener {

    final BusinessLoanFragment fragment;

    HouseFocusListener(BusinessLoanFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            this.fragment.scrollContainer.post(new HouseScrollTask(this));
        }
    }
}
