package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

/**
 * Dialog button that does nothing; pressing it only lets the dialog close.
 */
final class ReportDialogNoopClickListener implements android.content.DialogInterface.OnClickListener
{
    ReportDialogNoopClickListener(ReportForJobsActivity paramReportForJobsActivity)
    {
        this.activity = paramReportForJobsActivity;
    }

    final ReportForJobsActivity activity;

    public final void onClick(DialogInterface paramDialogInterface, int i)
    {
    }
}
