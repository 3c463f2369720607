package com.oblalor.android.jobs.activity;

import android.support.v4.view.ViewPager;

/**
 * Syncs the comment tabs with the pager: page 0 is good, 1 is middle, 2 is poor, and commentLevel
 * becomes 1, 2 or 3.
 */
final class SubmitCommentPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    SubmitCommentPageChangeListener(SubmitCompanyCommentActivity submitcompanycommentactivity)
    {
        activity = submitcompanycommentactivity;
    }

    public final void onPageScrolled(int i, float f, int positionOffsetPixels)
    {
    }

    public final void onPageScrollStateChanged(int i)
    {
    }

    public final void onPageSelected(int i)
    {
        // Only the good page moves focus to its reason grid; the other pages leave focus where it
        // was.
        if (i == 0)
        {
            activity.goodReasonGrid.setFocusable(true);
            activity.goodReasonGrid.requestFocus();
            // Exactly one indicator is visible (0) and one tab selected; the other two are hidden
            // (8).
            activity.goodIndicator.setVisibility(0);
            activity.middleIndicator.setVisibility(8);
            activity.poorIndicator.setVisibility(8);
            activity.goodTab.setSelected(true);
            activity.middleTab.setSelected(false);
            activity.poorTab.setSelected(false);
            activity.commentLevel = 1;
        } else
        if (i == 1)
        {
            activity.goodIndicator.setVisibility(8);
            activity.middleIndicator.setVisibility(0);
            activity.poorIndicator.setVisibility(8);
            activity.goodTab.setSelected(false);
            activity.middleTab.setSelected(true);
            activity.poorTab.setSelected(false);
            activity.commentLevel = 2;
        } else
        if (i == 2)
        {
            activity.goodIndicator.setVisibility(8);
            activity.middleIndicator.setVisibility(8);
            activity.poorIndicator.setVisibility(0);
            activity.goodTab.setSelected(false);
            activity.middleTab.setSelected(false);
            activity.poorTab.setSelected(true);
            activity.commentLevel = 3;
        }
    }

    final SubmitCompanyCommentActivity activity;
}
