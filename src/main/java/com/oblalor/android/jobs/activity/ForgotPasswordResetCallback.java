/*
 * Handles the response to a password-reset step. It does nothing once the activity is finishing,
 * and it dismisses the progress dialog before anything else. For result code 0 it parses the body
 * as JSON: status 0 relabels the next button and moves to step 3, and any other status shows
 * errDetail in a toast. Codes -2 and -3 get a network-unreachable alert; any other code, or a null
 * request, gets a server-maintenance alert.
 */
package com.oblalor.android.jobs.activity;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class ForgotPasswordResetCallback extends RequestHandler {
    final ForgotPasswordActivity activity;

    ForgotPasswordResetCallback(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!activity.isFinishing()) {
            activity.dismissProgressDialog();
            if ((request != null) && (request.resultCode == 0)) {
                String body = StreamUtils.readString((InputStream) request.responseStream);
                try {
                    JSONObject json = new JSONObject(body);
                    String text = "status";
                    // A missing status reads as -1000, so it takes the errDetail branch.
                    int status = json.optInt(text, -1000);
                    if (status == 0) {
                        text = "完成";
                        activity.nextButton.setText(text);
                        activity.showStep(3);
                    } else {
                        String errDetail = json.optString("errDetail");
                        activity.toast(errDetail);
                    }
                } catch (Exception e) {
                }
            } else if ((request != null) && ((request.resultCode == -2) || (request.resultCode == -3))) {
                String message = "抱歉，您的网络无法连通，请检查网络设置后重试！";
                if (!activity.isFinishing())
                    activity.showAlertDialog(message);
            } else {
                String message = "抱歉，服务器正在维护，请您稍后重试。";
                if (!activity.isFinishing())
                    activity.showAlertDialog(message);
            }
        }
    }
}
