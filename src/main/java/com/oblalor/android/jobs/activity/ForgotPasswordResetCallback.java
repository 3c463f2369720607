package com.oblalor.android.jobs.activity;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Handles the password reset response and moves to step 3 on success.
 */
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
                String str1 = StreamUtils.readString((InputStream) request.responseStream);
                try {
                    JSONObject localJSONObject = new JSONObject(str1);
                    String str2 = "status";
                    // A missing status reads as -1000 and counts as a failure.
                    int i = localJSONObject.optInt(str2, -1000);
                    if (i == 0) {
                        // The next button becomes the finish button before step 3 is shown.
                        str2 = "完成";
                        activity.nextButton.setText(str2);
                        activity.showStep(3);
                    } else {
                        String str3 = localJSONObject.optString("errDetail");
                        activity.toast(str3);
                    }
                } catch (Exception localException1) {
                }
            } else if ((request != null) && ((request.resultCode == -2) || (request.resultCode == -3))) {
                String str2 = "抱歉，您的网络无法连通，请检查网络设置后重试！";
                if (!activity.isFinishing())
                    activity.showAlertDialog(str2);
            } else {
                String str2 = "抱歉，服务器正在维护，请您稍后重试。";
                if (!activity.isFinishing())
                    activity.showAlertDialog(str2);
            }
        }
    }
}
