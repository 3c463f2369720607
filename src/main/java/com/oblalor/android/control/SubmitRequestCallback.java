/*
 * Handles the reply to the feedback submission. It dismisses the activity's progress dialog, wraps
 * the request in an ApiResult, then either toasts thanks and finishes the activity or toasts the
 * displayable error.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Answer to a sent feedback: thanks and close on success, the reason otherwise.
 */
final class SubmitRequestCallback extends RequestHandler {

    final FeedbackNewActivity activity;

    SubmitRequestCallback(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        // A reply that arrives after the activity began closing is ignored, so no dialog or toast
        // touches a finishing screen.
        if (activity.isFinishing()) {
            return;
        }
        // The dialog may never have been created, hence the null check before dismissing.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        ApiResult result = new ApiResult();
        result.setResult(request);
        if (result.isSuccess()) {
            activity.toast("提交成功，感谢您的反馈");
            activity.finish();
        } else {
            activity.toast(result.getDisplayError());
        }
    }
}
