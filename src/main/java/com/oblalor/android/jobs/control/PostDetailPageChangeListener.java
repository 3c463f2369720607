/*
 * Keeps the post detail activity's tabs in step with its pager: page 1 selects tab 1, and every
 * other index, including 0, selects tab 0. Scroll progress and scroll-state callbacks are ignored.
 */
package com.oblalor.android.jobs.control;

final class PostDetailPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final JobsPostDetailActivity activity;

    PostDetailPageChangeListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int i) {
        switch (i) {
            case 1:
                activity.selectTab(1);
                break;
            default:
                activity.selectTab(0);
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels) {
        return;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        return;
    }

}
