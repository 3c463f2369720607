/*
 * Handler that drives the report activity's progress dialog and outcome. Message 3 either shows a
 * cancellable progress dialog, building it once, or dismisses it, hides the keyboard and finishes
 * the activity. Message 4 dismisses the dialog, stores arg1 as errorType and shows the error
 * dialog. ReportHttpCompleteListener posts 4 carrying the result code on failure and 3 with arg1 1
 * on success.
 */
package com.oblalor.android.jobs.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.jobs.R;

final class ReportHandler extends Handler
{
    ReportHandler(ReportForJobsActivity reportForJobsActivity)
    {
        this.activity = reportForJobsActivity;
    }

    final ReportForJobsActivity activity;

    public final void handleMessage(Message msg)
    {
        // Messages arriving after finish() has begun are dropped, so no dialog is shown on a
        // closing activity.
        if (!this.activity.isFinishing())
        {
            switch (msg.what)
            {
                case 3:
                    // arg1 == 0: show the progress dialog; otherwise the report is done
                    if (msg.arg1 == 0)
                    {
                        // The dialog is built once and reused; a repeated show message only calls
                        // show() again.
                        if (activity.pd == null)
                        {
                            activity.pd = ProgressDialog.show(this.activity, "", this.activity.getString(R.string.posting), true);
                            this.activity.pd.setCancelable(true);
                            this.activity.pd.setOnCancelListener(new ReportCancelListener(this));
                        }
                        this.activity.pd.show();
                    } else
                    {
                        if (this.activity.pd != null)
                        {
                            this.activity.pd.dismiss();
                            // Clearing pd lets a later show message build a fresh dialog.
                            this.activity.pd = null;
                        }
                        ReportForJobsActivity.hideSoftInput(this.activity);
                        this.activity.finish();
                    }
                    break;
                case 4:
                {
                    this.activity.errorType = msg.arg1;
                    if (this.activity.pd != null)
                    {
                        this.activity.pd.dismiss();
                        this.activity.pd = null;
                    }
                    ReportForJobsActivity.showErrorDialog(activity);
                    break;
                }
            }
        }
    }
}
