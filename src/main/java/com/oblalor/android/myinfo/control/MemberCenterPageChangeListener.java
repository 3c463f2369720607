package com.oblalor.android.myinfo.control;

import android.support.v4.view.ViewPager;

/**
 * 我的Tab变换监听
 */
final class MemberCenterPageChangeListener implements ViewPager.OnPageChangeListener {

	final MemberCenterActivity activity;

	MemberCenterPageChangeListener(MemberCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Starts a fresh load from page 1 on the selected tab, only when its fragment is showing and
	 * not already loading. The position passed to setCurrentTab differs from the page position for 1
	 * and 2.
	 */
	@Override
	public final void onPageSelected(int position) {
		switch (position) {
		// Page position 1 maps to currentTab 2, which is the tab that reviewingFragment's loader
		// checks.
		case 1:
			MemberCenterActivity.setCurrentTab(activity, 2);
			if (activity.reviewingFragment.resumed
					&& !activity.reviewingFragment.loading) {
				activity.reviewingFragment.pageIndex = 1;
				activity.reviewingFragment.loading = true;
				activity.reviewingFragment.loadList();
			}
			break;

		// Page position 2 maps to currentTab 1.
		case 2:
			MemberCenterActivity.setCurrentTab(activity, 1);
			if (activity.deletedFragment.resumed
					&& !activity.deletedFragment.loading) {
				activity.deletedFragment.pageIndex = 1;
				activity.deletedFragment.loading = true;
				activity.deletedFragment.loadPage();
			}
			break;

		default:
			MemberCenterActivity.setCurrentTab(activity, 0);
			if (activity.publishedFragment.visible
					&& !activity.publishedFragment.loading) {
				activity.publishedFragment.pageIndex = 1;
				activity.publishedFragment.loading = true;
				activity.publishedFragment.loadList();
			}
			break;
		}
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}
}
