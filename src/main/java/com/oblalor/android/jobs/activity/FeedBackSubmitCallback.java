/*
 * Handles the response to a feedback submission. Like the list callback, it does nothing once the
 * activity is finishing, and it first dismisses the submit dialog if there is one. A nonzero
 * result code is stored in submitResultCode: codes 1 and 3 get a retry-or-cancel dialog, and other
 * codes get a plain error alert. With code 0 the body decides: the text true, compared without
 * regard to case, shows a success toast, finishes the activity and calls enablePushConnection; any
 * other body shows a toast about submitting too often.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.content.res.Resources;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

final class FeedBackSubmitCallback extends RequestHandler {
    final FeedBackActivity activity;

    FeedBackSubmitCallback(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        if (!activity.isFinishing())
            super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!activity.isFinishing()) {
            if (activity.submitDialog != null)
                activity.submitDialog.dismiss();
            if (request.resultCode != 0) {
                int resultCode = request.resultCode;
                activity.submitResultCode = resultCode;
                // Retry calls submitFeedback again through FeedBackSubmitRetryListener, and cancel
                // finishes the activity through FeedBackSubmitCancelListener.
                if ((activity.submitResultCode == 1) || (activity.submitResultCode == 3)) {
                    activity.showConfirmDialog("联网失败", activity.getResources().getString(R.string.networknoresponse), new FeedBackSubmitRetryListener(this), new FeedBackSubmitCancelListener(this));
                } else {
                    Resources resources = activity.getResources();
                    String message = resources.getString(R.string.networkerror);
                    activity.showAlertDialog(message);
                }
            } else {
                String body = StreamUtils.readString((InputStream) request.responseStream);
                if ((body != null) && (body.equalsIgnoreCase("true"))) {
                    // The toast is tied to the application context, and the activity is finished
                    // right after it is shown.
                    Context appContext = activity.getApplicationContext();
                    AppDataUtil.showToast(appContext, "反馈提交成功！");
                    activity.finish();
                    AppDataUtil.enablePushConnection();
                } else {
                    Context appContext = activity.getApplicationContext();
                    AppDataUtil.showToast(appContext, "短时间内不能多次提交反馈！");
                }
            }
        }
    }
}
