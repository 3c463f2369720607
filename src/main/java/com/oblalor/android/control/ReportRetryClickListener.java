package com.oblalor.android.control;

import android.view.View;

/**
 * Click handler that submits the report again through ReportActivity.submitReport.
 */
final class ReportRetryClickListener
    implements View.OnClickListener
{
    final ReportActivity activity;

    ReportRetryClickListener(ReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        ReportActivity.submitReport(this.activity);
    }
}
