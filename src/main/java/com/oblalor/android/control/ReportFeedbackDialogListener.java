package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.AppDataUtil;

/**
 * Dialog choice that records feedback for this post and category.
 */
final class ReportFeedbackDialogListener
    implements DialogInterface.OnClickListener
{
    final ReportActivity activity;

    ReportFeedbackDialogListener(ReportActivity paramReportActivity)
    {
        this.activity = paramReportActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        AppDataUtil.reportFeedback(this.activity.categoryId, this.activity.postId, "feedback");
    }
}
