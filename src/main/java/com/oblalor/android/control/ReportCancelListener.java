package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

/**
 * Cancel listener for the report progress dialog. It records a user trace and marks the handler's
 * activity as submitted.
 */
final class ReportCancelListener
    implements DialogInterface.OnCancelListener
{
    final ReportMessageHandler handler;

    ReportCancelListener(ReportMessageHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(38, "36");
        // ReportHttpCallback skips its work while the activity's submitted flag is set.
        ReportActivity.markSubmitted(this.handler.activity, true);
    }
}
