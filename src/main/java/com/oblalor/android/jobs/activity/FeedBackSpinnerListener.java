/*
 * Stores the feedback type chosen in the spinner as the activity's selectedType.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.AdapterView;

final class FeedBackSpinnerListener implements AdapterView.OnItemSelectedListener {

	final FeedBackActivity activity;

	FeedBackSpinnerListener(FeedBackActivity actiivty) {
		this.activity = actiivty;
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
		if (activity.typeList == null || activity.typeList.size() <= 0) {
			return;
		}
		// Clamps the position to the list; for example, position 4 with a three-item typeList
		// selects index 2. An empty or null list leaves selectedType unchanged.
		if (position > (activity.typeList.size() - 1)) {
			position = activity.typeList.size() - 1;
		}
		activity.selectedType = (FeedBackItem) activity.typeList.get(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
