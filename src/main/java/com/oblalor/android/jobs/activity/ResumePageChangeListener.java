/*
 * Forwards every page selection from MyResumeActivity's ViewPager to showPage with the same
 * position, so swiping to page 1 calls showPage(1); scroll and scroll-state callbacks do nothing.
 */
package com.oblalor.android.jobs.activity;

import android.support.v4.view.ViewPager;
final class ResumePageChangeListener implements ViewPager.OnPageChangeListener {
    final MyResumeActivity activity;

    ResumePageChangeListener(MyResumeActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.showPage(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
