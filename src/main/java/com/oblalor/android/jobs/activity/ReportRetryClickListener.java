package com.oblalor.android.jobs.activity;

import android.view.View;

/**
 * Retry button handler; it runs the same activity step as ReportDismissClickListener.
 */
final class ReportRetryClickListener implements android.view.View.OnClickListener
{
    ReportRetryClickListener(ReportForJobsActivity reportForJobsActivity)
    {
        this.activity = reportForJobsActivity;
    }

    final ReportForJobsActivity activity;

    public final void onClick(View view)
    {
        ReportForJobsActivity.submitReport(this.activity);
    }
}
