/*
 * Click handler for a five-button group. It stores 4 as the fragment's selected push index, checks
 * the fifth button and unchecks the other four, so only one choice shows.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.RadioButton;

final class SelectOption4bListener implements View.OnClickListener {
	final RadioButton firstOption;
	final RadioButton secondOption;
	final RadioButton thirdOption;
	final RadioButton fourthOption;
	final RadioButton fifthOption;
	final ChanceFragment owner;

	SelectOption4bListener(ChanceFragment fragment, RadioButton firstButton,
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
		// SubmitDeliverClickListener indexes its resume list with this value; with four or fewer
		// resumes, 4 leads to its failure toast.
		owner.selectedPushIndex = 4;
		firstOption.setChecked(false);
		secondOption.setChecked(false);
		thirdOption.setChecked(false);
		fourthOption.setChecked(false);
		fifthOption.setChecked(true);
	}
}
