/*
 * Dialog click handler for the report activity whose onClick is empty, so a button using it
 * performs no action of its own.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class ReportDialogNoopClickListener implements android.content.DialogInterface.OnClickListener
{
    ReportDialogNoopClickListener(ReportForJobsActivity reportForJobsActivity)
    {
        this.activity = reportForJobsActivity;
    }

    final ReportForJobsActivity activity;

    public final void onClick(DialogInterface dialog, int i)
    {
    }
}
