/*
 * Submit button handler that sends the comment through the submit method matching the selected
 * rating tab, checking good, then middle, then poor. The first selected tab wins, and if no tab is
 * selected nothing is submitted.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class SubmitCommentSubmitClickListener
    implements android.view.View.OnClickListener
{

    SubmitCommentSubmitClickListener(SubmitCompanyCommentActivity submitCompanyCommentActivity)
    {
        activity = submitCompanyCommentActivity;
    }

    public final void onClick(View view)
    {
        if (activity.goodTab.isSelected())
        {
            activity.submitGoodComment();
            return;
        }
        if (activity.middleTab.isSelected())
        {
            activity.submitMiddleComment();
            return;
        }
        if (activity.poorTab.isSelected())
            activity.submitPoorComment();
    }

    final SubmitCompanyCommentActivity activity;
}
