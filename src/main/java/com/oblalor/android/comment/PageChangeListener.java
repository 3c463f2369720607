package com.oblalor.android.comment;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final CommentRecordActivity activity;

    PageChangeListener(CommentRecordActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int i) {

    }

    public final void onPageScrolled(int i, float f, int offsetPixels) {
    }

    /**
     * Only pages 0 and 1 are forwarded. These match the two fragments held by CommentPagerAdapter,
     * and any other index is ignored.
     */
    public final void onPageSelected(int i) {
        if (i == 0) {
            CommentRecordActivity.switchTab(activity, 0);
        } else if (i == 1) {
            CommentRecordActivity.switchTab(activity, 1);
        }
    }
}
