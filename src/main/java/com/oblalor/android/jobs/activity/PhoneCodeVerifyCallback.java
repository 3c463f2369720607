/*
 * Handles the response to the phone verification step for the number given at construction. It
 * does nothing once the activity is finishing, and it dismisses the progress dialog first. With
 * result code 0 it reads the body as JSON: status 0 shows a success line that contains the phone
 * number and moves to step 2, and another status shows errDetail in a toast. Codes -2 and -3 get
 * the network alert; any other code, or a null request, gets the server-maintenance alert.
 */
package com.oblalor.android.jobs.activity;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class PhoneCodeVerifyCallback extends RequestHandler {
    final ForgotPasswordActivity activity;
    final String phone;

    PhoneCodeVerifyCallback(ForgotPasswordActivity forgotPasswordActivity, String phoneNumber) {
        super();
        activity = forgotPasswordActivity;
        phone = phoneNumber;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!activity.isFinishing()) {
            activity.dismissProgressDialog();
            if ((request != null) && (request.resultCode == 0)) {
                String body = StreamUtils.readString((InputStream) request.responseStream);
                try {
                    JSONObject json = new JSONObject(body);
                    String key = "status";
                    // A missing status becomes -1000 and takes the errDetail path; if errDetail is
                    // missing too, optString gives an empty toast text.
                    int status = json.optInt(key, -1000);
                    if (status == 0) {
                        String verifiedText = "您的手机号码" + phone + "验证成功！";
                        activity.phoneSuccessVerify.setText(verifiedText);
                        activity.showStep(2);
                    } else {
                        String errorKey = "errDetail";
                        String errDetail = json.optString(errorKey);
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
