/*
 * Click handler on the register screen's second tab that moves the view pager to page 1.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterSecondTabClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSecondTabClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
	}
}
