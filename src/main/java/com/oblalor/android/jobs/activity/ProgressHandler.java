/*
 * Main-thread handler that shows or hides the activity's posting progress dialog and reports
 * request errors, using the message codes 3 and 4 that VoteResultCallback sends.
 */
package com.oblalor.android.jobs.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.jobs.R;

final class ProgressHandler extends Handler
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    ProgressHandler(PostDetailActivity postDetailActivity)
    {
        activity = postDetailActivity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (!activity.isFinishing()) {
            // Any other message code is ignored.
            switch (msg.what) {
                case 3: // 显示或关闭进度框
                    if (msg.arg1 == 0) {
                        // The dialog is created once and reused while it exists; because it is
                        // cancelable, the back key cancels it and runs PostCancelListener.
                        if (activity.progressDialog == null) {
                            activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.posting), true);
                            activity.progressDialog.setCancelable(true);
                            activity.progressDialog.setOnCancelListener(new PostCancelListener(this));
                        }
                        activity.progressDialog.show();
                    } else {
                        // Nulling the field after dismissing makes the next show request build a
                        // fresh dialog; a hide with no dialog open does nothing.
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                            activity.progressDialog = null;
                        }
                    }
                    break;
                case 4: // 处理错误
                    activity.errorType = msg.arg1;
                    activity.showNetworkErrorDialog();
                    break;
            }
        }
    }
}
