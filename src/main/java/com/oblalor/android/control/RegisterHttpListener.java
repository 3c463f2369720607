/*
 * Response handler for the registration request. A result whose userData is non-null and differs
 * from the activity's tag is ignored. On failure it closes the progress display and reads the
 * first JSON object of the error body. It then sends the message to the field error view, the code
 * error view or a toast, and falls back to generic network or server error texts. On success the
 * response goes to the login helper, whose callback reports the outcome on the UI thread.
 */
package com.oblalor.android.control;

import android.view.View;

import java.io.InputStream;

import org.json.JSONArray;

import com.oblalor.android.StringIds;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

/**
 * 注册http回调
 */
final class RegisterHttpListener extends RequestHandler {

    final GJLifeRegisterActivity activity;

    RegisterHttpListener(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest currentTask) {
        // Only forwards to the base handler; no extra work happens here.
        super.onHttpComplete(currentTask);
    }

    @Override
    public final void onComplete(ServiceRequest task) {
        if (activity.isFinishing()) {
            return;
        }

        // A null userData is accepted, so responses without a tag pass this check.
        if (task.userData != null
                && !task.userData.equals(activity.tag)) {
            return;
        }

        if (task.resultCode != 0) {
            // 注册失败
            GJLifeRegisterActivity.dismissProgress(activity,
                    671);
            // 获取错误信息
            String responseString = null;
            if (task.responseStream != null) {
                responseString = StreamUtils
                        .readString((InputStream) task.responseStream);
                try {
                    // Code and StatusCode use optInt and are 0 when absent. A missing Message or
                    // Detail throws before the captcha check below, which leaves the captcha flag
                    // unchanged and shows the network error toast.
                    JSONArray jsonArray = new JSONArray(responseString);
                    int code = jsonArray.getJSONObject(0).optInt(
                            "Code");
                    int errorCode = jsonArray.getJSONObject(0).optInt(
                            "StatusCode");
                    String message = jsonArray.getJSONObject(0).getString(
                            "Message");
                    String errorDetail = jsonArray.getJSONObject(0).getString(
                            "Detail");
                    // Code 6 sets the captcha-required flag whatever the result code is.
                    if (code == 6) {
                        GJLifeRegisterActivity.setCaptchaRequired(activity,
                                true);
                    }
                    if (task.resultCode == 1
                            || task.resultCode == 3) {
                        activity
                                .toast(activity
                                        .getString(StringIds.network_error_tip));
                    } else if (task.resultCode == 2) {
                        if (message != null && message.length() > 0) {
                            // For code 0 with status 472, the Detail text goes to the error view.
                            // Since 0 is not 7, the Message is toasted as well.
                            if (code == 0 && errorCode == 472) {
                                activity.errorView.setText(errorDetail);
                                activity.errorView.setVisibility(View.VISIBLE);
                            }
                            // Example: result code 2 with Code 7 and Message m shows m in the code
                            // error view instead of in a toast.
                            if (code == 7) {
                                activity.codeErrorView.setText(message);
                                activity.codeErrorView
                                        .setVisibility(View.VISIBLE);
                            } else {
                                activity.toast(message);
                            }
                        } else {
                            activity
                                    .toast(activity
                                            .getString(StringIds.server_error_tip));
                        }
                    } else {
                        activity
                                .toast(activity
                                        .getString(StringIds.server_error_tip));
                    }
                } catch (Exception e) {
                    activity
                            .toast(activity
                                    .getString(StringIds.network_error_tip));
                }
            } else {
                activity
                        .toast(activity
                                .getString(StringIds.network_error_tip));
            }
            // Runs after every failure path, whether the body was parsed or not.
            if (activity.finishOnFailure) {
                activity.onRequestFailed();
            }
        } else {
            LoginHelper.handleLoginResponse(task, null, false,
                    new RegisterLoginCallback(this));
        }
    }
}
