package com.oblalor.android.jobs.activity;

import android.view.View;

/**
 * Retry button handler; it runs the same activity step as ReportDismissClickListener.
 */
final class ReportRetryClickListener implements android.view.View.OnClickListener
{
    ReportRetryClickListener(ReportForJobsActivity paramReportForJobsActivity)
    {
        this.activity = paramReportForJobsActivity;
    }

    final ReportForJobsActivity activity;

    public final void onClick(View paramView)
    {
        ReportForJobsActivity.submitReport(this.activity);
    }
}
