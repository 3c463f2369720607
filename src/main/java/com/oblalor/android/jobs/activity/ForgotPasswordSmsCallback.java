/*
 * Handles the response to the SMS code request. onHttpComplete and onComplete both do nothing once
 * the activity is finishing. The outcome is reduced to a flag, and success needs result code 0, a
 * body and JSON status 0. A nonzero status puts the server's errDetail into the failure hint,
 * while a bad result code, a missing body or unparsable JSON put a fixed failure text there. On
 * failure the countdown is undone so the button can be pressed again at once.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class ForgotPasswordSmsCallback extends RequestHandler {
    final ForgotPasswordActivity activity;

    ForgotPasswordSmsCallback(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        if (!activity.isFinishing())
            super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        boolean finishing = activity.isFinishing();
        if (!finishing) {
            // Every path below sets sent, to 1 for success or 0 for failure, before the shared
            // handling at the end.
            int sent;
            if ((request.resultCode == 0) && (request.responseStream != null)) {
                String body = StreamUtils.readString((InputStream) request.responseStream);
                try {
                    JSONObject json = new JSONObject(body);
                    String key = "status";
                    // A missing status reads as -1000, as in the other callbacks, so it counts
                    // as failure.
                    int status = json.optInt(key, -1000);
                    key = "errDetail";
                    String errDetail = json.optString(key);
                    if (status == 0) {
                        sent = 1;
                    } else {
                        activity.messageCodeFailedHint.setText(errDetail);
                        sent = 0;
                    }
                } catch (Exception e) {
                    activity.messageCodeFailedHint.setText("获取短信验证码失败");
                    sent = 0;
                }
            } else {
                activity.messageCodeFailedHint.setText("获取短信验证码失败");
                sent = 0;
            }
            // On failure show the hint and reset the countdown button
            if (sent == 0) {
                activity.messageCodeFailedHint.setVisibility(View.VISIBLE);
                if (activity.countdownTask != null)
                    activity.countdownTask.cancel();
                activity.getMessageCodeButton.setText("获取短信验证码  300");
                activity.getMessageCodeButton.setEnabled(true);
                int black = activity.getResources().getColor(R.color.black);
                activity.getMessageCodeButton.setTextColor(black);
                // Storing -1 and clearing the remaining seconds return the activity to the
                // never-sent state, the same values GetCodeCountdownUpdater sets when the
                // countdown runs out.
                long noSendTime = -1;
                activity.lastSendTime = noSendTime;
                ForgotPasswordActivity.clearRemainingSeconds(activity, 0L);
            } else {
                activity.messageCodeFailedHint.setVisibility(View.GONE);
            }
        }
    }
}
