/*
 * Shows the result of a CalledCommentHttpCallback reply on the UI thread. Status "0" gives the
 * verification-code-sent toast. Any other status shows errDetail, or errMessage when errDetail is
 * empty.
 */
package com.oblalor.android.comment;

import android.text.TextUtils;

final class ShowCalledResultRunnable implements Runnable {
    final CalledCommentHttpCallback callback;
    final String status;
    final String detail;
    final String message;

    ShowCalledResultRunnable(CalledCommentHttpCallback callback, String status,
                             String detail, String message) {
        this.callback = callback;
        this.status = status;
        this.detail = detail;
        this.message = message;
    }

    @Override
    public final void run() {
        // Compared exactly, so a status with spaces such as " 0" counts as an error.
        if ("0".equals(status)) {
            callback.activity.toast("验证码已经发送到您的手机");
        } else {
            if (TextUtils.isEmpty(detail)) {
                callback.activity.toast(message);
            } else {
                callback.activity.toast(detail);
            }
        }
    }
}
