/*
 * Keeps the calculator's tabs in step with the pager. Each selected page index goes to
 * CalculateActivity.refreshTab and then to the activity's selectTab, while scroll callbacks do
 * nothing.
 */
package com.oblalor.android.calculator;

final class CalculatePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final CalculateActivity activity;

	CalculatePageChangeListener(CalculateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(final int position) {
		CalculateActivity.refreshTab(activity, position);
		activity.selectTab(position);
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
	}
}
