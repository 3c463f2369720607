/*
 * Keeps the register screen's tab highlight in step with the pager: page 1 selects tab 1, and
 * every other page, 0 included, selects tab 0.
 */
package com.oblalor.android.control;

final class RegisterPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final RegisterActivity activity;

    RegisterPageChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
        switch (position) {
		case 1:
            activity.selectTab(1);
			break;
		default:
            activity.selectTab(0);
			break;
		}
	}
}
