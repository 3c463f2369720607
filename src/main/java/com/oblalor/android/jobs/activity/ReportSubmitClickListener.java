/*
 * Calls ReportForJobsActivity.submitReport with the owning activity on each click; the clicked
 * view is not read.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

/**
 * Submit button handler; it runs the same activity step as ReportRetryDialogListener.
 */
final class ReportSubmitClickListener implements android.view.View.OnClickListener
{
    ReportSubmitClickListener(ReportForJobsActivity reportForJobsActivity)
    {
        this.activity = reportForJobsActivity;
    }

    final ReportForJobsActivity activity;

    public final void onClick(View view)
    {
        ReportForJobsActivity.submitReport(this.activity);
    }
}
