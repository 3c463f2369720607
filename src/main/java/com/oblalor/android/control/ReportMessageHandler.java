package com.oblalor.android.control;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.StringIds;

/**
 * Applies report-screen UI changes when messages arrive. Message 3 with arg1 0 shows a cancelable
 * progress dialog, created once and reused. Message 3 with any other arg1 dismisses the dialog,
 * hides the keyboard and finishes the activity. Message 4 stores arg1 as reportType, dismisses the
 * dialog and shows the failure dialog. All messages are ignored while the activity is finishing.
 */
final class ReportMessageHandler extends Handler
{
    final ReportActivity activity;

    ReportMessageHandler(ReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (!this.activity.isFinishing())
        {
            switch (msg.what)
            {
            case 3:
                if (msg.arg1 == 0)
                {
                    // The dialog is created only when the field is null. Its cancel listener marks
                    // the report submitted, so a late reply is skipped.
                    if (this.activity.progressDialog == null)
                    {
                        this.activity.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getString(StringIds.progressMessage), true);
                        this.activity.progressDialog.setCancelable(true);
                        this.activity.progressDialog.setOnCancelListener(new ReportCancelListener(this));
                    }
                    this.activity.progressDialog.show();
                    break;
                }
                if (this.activity.progressDialog != null)
                {
                    this.activity.progressDialog.dismiss();
                    // Nulling the field makes the next progress request build a fresh dialog.
                    this.activity.progressDialog = null;
                }
                ReportActivity.hideSoftInput(this.activity);
                this.activity.finish();
                break;
            case 4:
                // This is set before showFailDialog runs, which makes the error code available to
                // it.
                this.activity.reportType = msg.arg1;
                if (this.activity.progressDialog != null)
                {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                ReportActivity.showFailDialog(this.activity);
                break;
            // Any other message code is ignored.
            default:
                break;
            }
        }
    }
}
