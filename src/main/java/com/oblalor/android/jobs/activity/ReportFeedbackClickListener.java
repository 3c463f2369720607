/*
 * Dialog click handler that sends a tracking event named "feedback" through DisplayUtil, passing
 * the report activity's contactInfo and reportReason as they are at click time.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import com.oblalor.android.lib.debug.DisplayUtil;

final class ReportFeedbackClickListener implements android.content.DialogInterface.OnClickListener
{
    ReportFeedbackClickListener(ReportForJobsActivity reportForJobsActivity)
    {
        this.activity = reportForJobsActivity;
    }

    final ReportForJobsActivity activity;

    public final void onClick(DialogInterface dialog, int i)
    {
        DisplayUtil.trackEvent("feedback", activity.contactInfo, activity.reportReason);
    }
}
