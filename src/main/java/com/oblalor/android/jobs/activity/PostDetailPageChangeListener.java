/*
 * Maps ViewPager page selection to PostDetailActivity.setTab: page 1 selects tab 1 and every other
 * position selects tab 0, so position 0 and a position 2 both give tab 0. Scroll callbacks are
 * ignored.
 */
package com.oblalor.android.jobs.activity;

import android.support.v4.view.ViewPager;
final class PostDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final PostDetailActivity activity;

    PostDetailPageChangeListener(PostDetailActivity postDetailActivity) {
        this.activity = postDetailActivity;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (position) {
        case 1:
            activity.setTab(1);
            break;
        default:
            activity.setTab(0);
            break;
        }

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
