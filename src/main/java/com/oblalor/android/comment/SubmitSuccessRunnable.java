/*
 * Completes a comment submission on the UI thread. A status of "0" shows the pending-review toast,
 * returns RESULT_OK with a "success" extra of true and finishes the activity. Any other status
 * shows errDetail, or errMessage when errDetail is empty. Push connection is enabled after both
 * outcomes.
 */
package com.oblalor.android.comment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;

final class SubmitSuccessRunnable implements Runnable {
    final CommentSubmitHttpCallback callback;
    final String status;
    final String detail;
    final String message;

    SubmitSuccessRunnable(CommentSubmitHttpCallback callback, String status,
                          String detail, String message) {
        this.callback = callback;
        this.status = status;
        this.detail = detail;
        this.message = message;
    }

    @Override
    public final void run() {
        // Trimmed before comparing, so " 0 " also counts as success, unlike the exact check in
        // ShowCalledResultRunnable.
        if (!TextUtils.isEmpty(status) && "0".equals(status.trim())) {
            callback.activity.toast("您的评价已成功提交，请等待审核");
            Intent result = new Intent();
            result.putExtra("success", true);
            callback.activity.setResult(Activity.RESULT_OK, result);
            callback.activity.finish();
        } else {
            if (TextUtils.isEmpty(detail)) {
                callback.activity.toast(message);
            } else {
                callback.activity.toast(detail);
            }
        }
        AppDataUtil.enablePushConnection();
    }
}
