/*
 * Keeps the tab selection of CommentRecordActivity in step with the pager. Selecting page 0 or 1
 * switches to the matching tab, and scroll callbacks are ignored.
 */
package com.oblalor.android.comment;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final CommentRecordActivity activity;

    PageChangeListener(CommentRecordActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int state) {

    }

    public final void onPageScrolled(int position, float positionOffset, int offsetPixels) {
    }

    public final void onPageSelected(int position) {
        // Positions other than 0 and 1 are ignored, which covers the adapter's two pages.
        if (position == 0) {
            CommentRecordActivity.switchTab(activity, 0);
        } else if (position == 1) {
            CommentRecordActivity.switchTab(activity, 1);
        }
    }
}
