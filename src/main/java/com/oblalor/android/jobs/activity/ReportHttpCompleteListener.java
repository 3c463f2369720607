/*
 * Completion callback for the report request that turns the HTTP result into handler messages. A
 * nonzero result code becomes message 4 carrying that code. Success sends feedback statistics,
 * shows a toast from a string resource and posts message 3 with arg1 1, so the handler closes the
 * activity.
 */
package com.oblalor.android.jobs.activity;

import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class ReportHttpCompleteListener implements CompletionListener
{
    ReportHttpCompleteListener(ReportForJobsActivity reportForJobsActivity)
    {
        this.activity = reportForJobsActivity;
    }

    final ReportForJobsActivity activity;

    public final void onHttpComplete(ServiceRequest request)
    {
        if (this.activity.isFinishing()) {
            return;
        }
        // Once submitted is set, the response is ignored and no message reaches the handler.
        if (this.activity.submitted) {
            return;
        }
        if (request.resultCode != 0)
        {
            Message msg = this.activity.handler.obtainMessage(4);
            msg.arg1 = request.resultCode;
            this.activity.handler.sendMessage(msg);
            return;
        }
        ReportForJobsActivity.sendFeedbackStat(this.activity);
        AppDataUtil.showToast(this.activity.mContext, this.activity.getString(R.string.postContent_thanks_for_vote));
        Message msg = this.activity.handler.obtainMessage(3);
        msg.arg1 = 1;
        this.activity.handler.sendMessage(msg);

    }
}
