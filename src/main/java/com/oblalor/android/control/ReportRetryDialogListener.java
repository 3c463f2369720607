package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Dialog choice that resends the report.
 */
final class ReportRetryDialogListener
    implements DialogInterface.OnClickListener
{
    final ReportActivity activity;

    ReportRetryDialogListener(ReportActivity paramReportActivity)
    {
        this.activity = paramReportActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        ReportActivity.submitReport(this.activity);
    }
}
