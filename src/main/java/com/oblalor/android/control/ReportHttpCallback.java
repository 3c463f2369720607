package com.oblalor.android.control;

import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.StringIds;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Turns the report submission's HTTP result into messages for the activity's messageHandler. A
 * nonzero resultCode sends message 4 carrying that code. Success records tracking, shows a toast
 * and sends message 3 with arg1 1. Nothing is sent once the activity is finishing or marked
 * submitted.
 */
final class ReportHttpCallback
    implements CompletionListener
{
    final ReportActivity activity;

    ReportHttpCallback(ReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request)
    {
        // The submitted check drops replies that arrive after the progress dialog was cancelled.
        if ((!this.activity.isFinishing()) && (!this.activity.submitted))
        {
            if (request.resultCode != 0)
            {
                Message msg = this.activity.messageHandler.obtainMessage(4);
                // ReportMessageHandler stores this code as reportType before it shows the failure
                // dialog.
                msg.arg1 = request.resultCode;
                this.activity.messageHandler.sendMessage(msg);
            }
            else
            {
                ReportActivity.trackFeedback(this.activity);
                AppDataUtil.showToast(this.activity.context, this.activity.getString(StringIds.reportSucceeded));
                Message msg = this.activity.messageHandler.obtainMessage(3);
                // arg1 1 makes ReportMessageHandler dismiss the progress dialog and finish the
                // activity. arg1 0 would instead show the dialog.
                msg.arg1 = 1;
                this.activity.messageHandler.sendMessage(msg);
            }
        }
    }
}
