package com.oblalor.android.control;

import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.StringIds;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Turns the report response into handler messages.
 */
final class ReportHttpCallback
    implements CompletionListener
{
    final ReportActivity activity;

    ReportHttpCallback(ReportActivity paramReportActivity)
    {
        this.activity = paramReportActivity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest paramServiceRequest)
    {
        // Responses are ignored after finishing or once submitted is set.
        if ((!this.activity.isFinishing()) && (!this.activity.submitted))
        {
            // A nonzero resultCode is sent as message 4, so it is stored as reportType.
            if (paramServiceRequest.resultCode != 0)
            {
                Message localMessage = this.activity.messageHandler.obtainMessage(4);
                localMessage.arg1 = paramServiceRequest.resultCode;
                this.activity.messageHandler.sendMessage(localMessage);
            }
            else
            {
                ReportActivity.trackFeedback(this.activity);
                AppDataUtil.showToast(this.activity.context, this.activity.getString(StringIds.reportSucceeded));
                Message localMessage = this.activity.messageHandler.obtainMessage(3);
                // arg1 1 takes the close-and-finish path of message 3.
                localMessage.arg1 = 1;
                this.activity.messageHandler.sendMessage(localMessage);
            }
        }
    }
}
