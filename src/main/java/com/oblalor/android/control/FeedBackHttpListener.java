/*
 * Completion callback for the feedback submit request. It first closes the progress dialog if
 * there is one. A non-zero result code is stored as the error type and the error dialog is shown
 * on the UI thread; a zero result code shows a success toast and finishes the activity.
 */
package com.oblalor.android.control;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * 意见反馈请求结果返回
 */
final class FeedBackHttpListener implements CompletionListener {

    final FeedBackActivity activity;

    FeedBackHttpListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        // A destroyed activity gets no dialog, toast or finish work.
        if (activity.destroyed) {
            return;
        }

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        if (request.resultCode != 0) {
            activity.errorType = request.resultCode;
            activity.runOnUiThread(new FeedBackShowDialogRunnable(this));
        } else {
            AppDataUtil.showToast(activity.getApplicationContext(), "提交成功！");
            activity.finish();
        }
    }
}
