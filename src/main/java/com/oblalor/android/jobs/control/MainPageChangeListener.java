/*
 * Keeps the main activity's tab bar in step with its pager: selecting page 1 selects tab 1, and
 * any other index, including 0, selects tab 0. Scroll progress and scroll-state callbacks are
 * ignored.
 */
package com.oblalor.android.jobs.control;

final class MainPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final JobsMainActivity activity;

    MainPageChangeListener(JobsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int index) {
        switch (index) {
            case 1:
                activity.selectTab(1);
                break;
            default:
                activity.selectTab(0);
        }
    }

    @Override
    public final void onPageScrolled(int index, float offset, int positionOffsetPixels) {
        return;
    }

    @Override
    public final void onPageScrollStateChanged(int index) {
        return;
    }

}
