/*
 * Maps a tapped row position to the same index in optionsFilter and, only for list type 0, calls
 * that value through JobsPostContentActivity.callPhone.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.AdapterView;

/**
 * onItemClick implementation
 *
 */
final class PostContentItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final JobsPostContentActivity activity;
	final String[] optionsFilter;
	final int listType;

	PostContentItemClickListener(JobsPostContentActivity jobsPostContentActivity,
	                             String[] options, int type) {
		activity = jobsPostContentActivity;
		optionsFilter = options;
		listType = type;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
	                              View v, int position, long id) {
		// The options array needs an entry for every row position, or this lookup throws
		// ArrayIndexOutOfBoundsException.
		String dialogValue = optionsFilter[position];
		if (listType == 0) {
			JobsPostContentActivity.callPhone(activity, dialogValue);
		}
	}
}
