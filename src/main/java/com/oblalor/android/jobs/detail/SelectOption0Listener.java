/*
 * Click handler that sets the fragment's selected push index to 0 and then unchecks all four radio
 * buttons it holds.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.RadioButton;

final class SelectOption0Listener implements View.OnClickListener {
	final RadioButton firstOption;
	final RadioButton secondOption;
	final RadioButton thirdOption;
	final RadioButton fourthOption;
	final ChanceFragment owner;

	SelectOption0Listener(ChanceFragment fragment, RadioButton firstButton,
			RadioButton secondButton, RadioButton thirdButton,
			RadioButton fourthButton) {
		owner = fragment;
		firstOption = firstButton;
		secondOption = secondButton;
		thirdOption = thirdButton;
		fourthOption = fourthButton;
	}

	@Override
	public final void onClick(View view) {
		// SubmitDeliverClickListener later uses this index to pick the resume item to send, so 0
		// selects the first entry.
		owner.selectedPushIndex = 0;
		firstOption.setChecked(false);
		secondOption.setChecked(false);
		thirdOption.setChecked(false);
		fourthOption.setChecked(false);
	}
}
