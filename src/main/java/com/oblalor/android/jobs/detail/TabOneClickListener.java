/*
 * Moves the home pager to its first page, and the page change listener handles the tab highlight.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

class TabOneClickListener implements View.OnClickListener {

	final JobHomeFragment owner;

	TabOneClickListener(final JobHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(final View v) {
		JobHomeFragment.viewPager.setCurrentItem(0);
	}

}
