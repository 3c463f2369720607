/*
 * Keeps the comment screen's three rating tabs, good, middle and poor, in step with the ViewPager.
 * Selecting page 0, 1 or 2 shows that tab's indicator, marks that tab selected and sets
 * commentLevel to 1, 2 or 3. SubmitCommentSubmitClickListener later reads which tab is selected to
 * choose the submit method.
 */
package com.oblalor.android.jobs.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

final class SubmitCommentPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    SubmitCommentPageChangeListener(SubmitCompanyCommentActivity submitCompanyCommentActivity)
    {
        activity = submitCompanyCommentActivity;
    }

    public final void onPageScrolled(int i, float f, int positionOffsetPixels)
    {
    }

    public final void onPageScrollStateChanged(int i)
    {
    }

    public final void onPageSelected(int i)
    {
        // Indices outside 0 to 2 match no branch, so the indicators, tab selection and
        // commentLevel keep their previous state.
        if (i == 0)
        {
            // Only page 0 also makes the good-reason grid focusable and gives it focus; the other
            // pages leave focus where it is.
            activity.goodReasonGrid.setFocusable(true);
            activity.goodReasonGrid.requestFocus();
            // Exactly one indicator is visible and one tab selected; the other two are hidden.
            activity.goodIndicator.setVisibility(View.VISIBLE);
            activity.middleIndicator.setVisibility(View.GONE);
            activity.poorIndicator.setVisibility(View.GONE);
            activity.goodTab.setSelected(true);
            activity.middleTab.setSelected(false);
            activity.poorTab.setSelected(false);
            activity.commentLevel = 1;
        } else
        if (i == 1)
        {
            activity.goodIndicator.setVisibility(View.GONE);
            activity.middleIndicator.setVisibility(View.VISIBLE);
            activity.poorIndicator.setVisibility(View.GONE);
            activity.goodTab.setSelected(false);
            activity.middleTab.setSelected(true);
            activity.poorTab.setSelected(false);
            activity.commentLevel = 2;
        } else
        if (i == 2)
        {
            activity.goodIndicator.setVisibility(View.GONE);
            activity.middleIndicator.setVisibility(View.GONE);
            activity.poorIndicator.setVisibility(View.VISIBLE);
            activity.goodTab.setSelected(false);
            activity.middleTab.setSelected(false);
            activity.poorTab.setSelected(true);
            activity.commentLevel = 3;
        }
    }

    final SubmitCompanyCommentActivity activity;
}
