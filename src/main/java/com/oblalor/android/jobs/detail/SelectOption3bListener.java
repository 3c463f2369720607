/*
 * Click handler for a five-button group. It stores 3 as the fragment's selected push index, checks
 * the fourth button and unchecks the rest, so only one choice shows.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.RadioButton;

final class SelectOption3bListener implements View.OnClickListener {
	final RadioButton firstOption;
	final RadioButton secondOption;
	final RadioButton thirdOption;
	final RadioButton fourthOption;
	final RadioButton fifthOption;
	final ChanceFragment owner;

	SelectOption3bListener(ChanceFragment fragment, RadioButton firstButton,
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
		// SubmitDeliverClickListener indexes its resume list with this value; with three or fewer
		// resumes, 3 leads to its failure toast.
		owner.selectedPushIndex = 3;
		firstOption.setChecked(false);
		secondOption.setChecked(false);
		thirdOption.setChecked(false);
		fourthOption.setChecked(true);
		fifthOption.setChecked(false);
	}
}
