/*
 * Click handler for a five-button group. It stores 0 as the fragment's selected push index, checks
 * the first button and unchecks the other four, so only one choice shows.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.RadioButton;

final class SelectOption0bListener implements View.OnClickListener {
	final RadioButton firstOption;
	final RadioButton secondOption;
	final RadioButton thirdOption;
	final RadioButton fourthOption;
	final RadioButton fifthOption;
	final ChanceFragment owner;

	SelectOption0bListener(ChanceFragment fragment, RadioButton firstButton,
			RadioButton secondButton, RadioButton thirdButton,
			RadioButton fourthButton, RadioButton fifthButton) {
		owner = fragment;
		firstOption = firstButton;
		secondOption = secondButton;
		thirdOption = thirdButton;
		fourthOption = fourthButton;
		fifthOption = fifthButton;
	}

	@Override
	public final void onClick(View view) {
		// SubmitDeliverClickListener indexes its resume list with this value, so the checked
		// button and the resume that gets sent match.
		owner.selectedPushIndex = 0;
		firstOption.setChecked(true);
		secondOption.setChecked(false);
		thirdOption.setChecked(false);
		fourthOption.setChecked(false);
		fifthOption.setChecked(false);
	}
}
