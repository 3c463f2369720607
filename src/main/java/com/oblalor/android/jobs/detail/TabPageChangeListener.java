/*
 * Keeps the tab highlight in step with the pager: page 1 selects the second tab and any other page
 * selects the first; scrolling and state changes are ignored.
 */
package com.oblalor.android.jobs.detail;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final JobHomeFragment owner;

	TabPageChangeListener(final JobHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onPageSelected(final int index) {

		switch (index) {
		case 1: {
			owner.selectTab(1);

		}
			break;
		default:
			owner.selectTab(0);
			break;
		}

	}

	@Override
	public final void onPageScrolled(final int index, final float value, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(final int index) {
	}

}
