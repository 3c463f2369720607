/*
 * Keeps MyApplyRecordActivity in step with its pager: each selected page index is passed to
 * showPage, and scroll progress and scroll state changes are ignored.
 */
package com.oblalor.android.jobs.activity;

import android.support.v4.view.ViewPager;
final class MyApplyRecordPageListener implements ViewPager.OnPageChangeListener {
    final MyApplyRecordActivity activity;

    MyApplyRecordPageListener(MyApplyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float v, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int i) {
        activity.showPage(i);
    }
}
