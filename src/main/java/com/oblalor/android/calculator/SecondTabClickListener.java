/*
 * Switches the pager to page 1, the fund calculator. It first hides the keyboard if the root view
 * is more than 100 pixels shorter than its window root.
 */
package com.oblalor.android.calculator;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
	final CalculateActivity activity;

	SecondTabClickListener(CalculateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.rootView.getRootView().getHeight() - activity.rootView.getHeight() > 100) {
			activity.hideKeyboard();
		}

		activity.pager.setCurrentItem(1);
	}
}
