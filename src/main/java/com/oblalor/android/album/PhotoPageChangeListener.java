/*
 * Pager listener for the photo browser that acts only when a page is selected; scroll callbacks
 * are empty.
 */
package com.oblalor.android.album;

import android.support.v4.view.ViewPager;

/**
 * Keeps the title ("n/total"), the tick and the position in step with the photo shown.
 */
final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

	final GJPhotoBrowseActivity activity;

	PhotoPageChangeListener(final GJPhotoBrowseActivity activity) {
		this.activity = activity;
	}

	public final void onPageSelected(int position) {
		activity.position = position;
		// Example: selecting position 0 of 12 photos shows "1/12".
		activity.titleView.setText((position + 1) + "/" + activity.photos.size());
		CheckStateHelper.setChecked(activity.checkView,
				activity.selected.contains(activity.photos.get(position)) ? "true" : "false");
		// updateCount is called again with the same selection size on every page change.
		activity.updateCount(activity.selected.size());
	}

	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public final void onPageScrollStateChanged(int state) {
	}
}
