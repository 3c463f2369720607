/*
 * Makes the dialog's retry button call ReportForJobsActivity.submitReport for its activity; the
 * dialog and the button index are not read.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

/**
 * Retry button of the report failure dialog; it runs the same activity step as the submit button.
 */
final class ReportRetryDialogListener implements DialogInterface.OnClickListener
{
    ReportRetryDialogListener(ReportForJobsActivity reportForJobsActivity)
    {
        this.activity = reportForJobsActivity;
    }

    final ReportForJobsActivity activity;

    public final void onClick(DialogInterface dialog, int i)
    {
        ReportForJobsActivity.submitReport(this.activity);
    }
}
