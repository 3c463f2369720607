package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Dialog click handler that resubmits the report through ReportActivity.submitReport, whatever
 * button index is chosen.
 */
final class ReportRetryDialogListener
    implements DialogInterface.OnClickListener
{
    final ReportActivity activity;

    ReportRetryDialogListener(ReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ReportActivity.submitReport(this.activity);
    }
}
