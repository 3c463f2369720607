/*
 * Runs when the report progress dialog is cancelled: it records a user trace with the
 * application's error reporter and passes true to markSubmitted for the handler's activity.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class ReportCancelListener implements android.content.DialogInterface.OnCancelListener
{
    ReportCancelListener(ReportHandler reportHandler)
    {
        this.handler = reportHandler;
    }

    final ReportHandler handler;

    public final void onCancel(DialogInterface dialog)
    {
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(38, "36");
        ReportForJobsActivity.markSubmitted(this.handler.activity, true);
    }
}
