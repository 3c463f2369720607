/*
 * Switches the pager to the first page. Before that it hides the soft keyboard if the window root
 * is more than 100 pixels taller than the activity's root view.
 */
package com.oblalor.android.calculator;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {

	final CalculateActivity activity;

	FirstTabClickListener(CalculateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		int heightDiff = activity.rootView.getRootView().getHeight()
				- activity.rootView.getHeight();
		if (heightDiff > 100) {
			activity.hideKeyboard();
		}

		activity.pager.setCurrentItem(0);
	}

}
