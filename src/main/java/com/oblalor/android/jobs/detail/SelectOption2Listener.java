/*
 * Click handler for a five-button group. It stores 2 as the fragment's selected push index, checks
 * the third button and unchecks the other four, so only one choice shows.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.RadioButton;

final class SelectOption2Listener implements View.OnClickListener {
	final RadioButton firstOption;
	final RadioButton secondOption;
	final RadioButton thirdOption;
	final RadioButton fourthOption;
	final RadioButton fifthOption;
	final ChanceFragment owner;

	SelectOption2Listener(ChanceFragment fragment, RadioButton firstButton,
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
		// SubmitDeliverClickListener indexes its resume list with this value, so 2 sends the third
		// item when that many exist.
		owner.selectedPushIndex = 2;
		firstOption.setChecked(false);
		secondOption.setChecked(false);
		thirdOption.setChecked(true);
		fourthOption.setChecked(false);
		fifthOption.setChecked(false);
	}
}
