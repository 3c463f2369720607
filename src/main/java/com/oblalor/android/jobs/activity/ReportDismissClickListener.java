package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

/**
 * Dialog button that runs the same activity step as the retry button.
 */
final class ReportDismissClickListener implements DialogInterface.OnClickListener
{
    ReportDismissClickListener(ReportForJobsActivity reportForJobsActivity)
    {
        this.activity = reportForJobsActivity;
    }

    final ReportForJobsActivity activity;

    public final void onClick(DialogInterface dialog, int i)
    {
        ReportForJobsActivity.submitReport(this.activity);
    }
}
