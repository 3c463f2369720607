package com.oblalor.android.control;

import android.view.View;

/**
 * Retry button that resends the report.
 */
final class ReportRetryClickListener
    implements View.OnClickListener
{
    final ReportActivity activity;

    ReportRetryClickListener(ReportActivity paramReportActivity)
    {
        this.activity = paramReportActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        ReportActivity.submitReport(this.activity);
    }
}
