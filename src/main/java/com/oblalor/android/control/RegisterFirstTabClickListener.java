/*
 * Click handler on the register screen's first tab that moves the view pager to page 0.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterFirstTabClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterFirstTabClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        activity.viewPager.setCurrentItem(0);
	}
}
