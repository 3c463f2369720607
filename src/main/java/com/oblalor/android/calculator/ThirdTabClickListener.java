/*
 * Switches the calculator pager to page 2, hiding the soft keyboard first when it seems to be
 * open.
 */
package com.oblalor.android.calculator;

import android.view.View;

/**
 * Same as the first tab listener, but for page 2.
 */
final class ThirdTabClickListener implements View.OnClickListener {
	final CalculateActivity activity;

	ThirdTabClickListener(CalculateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// A height gap of over 100 between the window root and the content root is taken as an
		// open keyboard.
		if (activity.rootView.getRootView().getHeight() - activity.rootView.getHeight() > 100) {
			activity.hideKeyboard();
		}

		activity.pager.setCurrentItem(2);
	}
}
