/*
 * Logs the second-tab event and moves the home pager to page 1, where the page change listener
 * updates the highlight.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

class TabTwoClickListener implements View.OnClickListener {

	final JobHomeFragment owner;

	TabTwoClickListener(final JobHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(final View v) {
		DisplayUtil.trackEvent("FullTime_bn_allPost");
		JobHomeFragment.viewPager.setCurrentItem(1);
	}

}
