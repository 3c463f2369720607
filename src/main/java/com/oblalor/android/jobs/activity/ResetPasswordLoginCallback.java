/*
 * Handles the response to the final reset step, whose reply carries login data. It does nothing
 * once the activity is finishing, and it dismisses the progress dialog first. For result code 0
 * and JSON status 0, it takes the login id and name from data and the session id and token from
 * the response headers, and saves them with LoginHelper when all four are usable. It then saves
 * the extended user info and reports success with a toast, RESULT_OK and finish. Another status
 * shows errDetail in a toast; codes -2 and -3 get a network alert, and anything else gets a
 * server-maintenance alert.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.InputStream;

import org.json.JSONObject;

final class ResetPasswordLoginCallback extends RequestHandler {
    final ForgotPasswordActivity activity;

    ResetPasswordLoginCallback(ForgotPasswordActivity forgotPasswordActivity) {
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
                    String key = "status";
                    int status = json.optInt(key, -1000);
                    if (status == 0) {

                        JSONObject data = json.optJSONObject("data");
                        String loginId = data.optString("LoginId");
                        String loginName = data.optString("LoginName");
                        // getLastHeader gives null for an absent header, so getValue throws; the
                        // catch below then shows the reset-failure toast, as it does for a missing
                        // data object.
                        String sessionId = request.response.getLastHeader("SessionId").getValue();
                        String token = request.response.getLastHeader("Token").getValue();
                        String wapSessionId = data.optString("wapSessionId");
                        // The id must be non-empty and must not be the literal text null, since
                        // optString turns a JSON null into that text; the name, session id and
                        // token only need to be non-empty. If any check fails, nothing is saved
                        // and the screen stays open with no message.
                        if ((loginId != null)
                                && (loginId.length() > 0)
                                && (!loginId.equals("null"))
                                && (loginName != null)
                                && (loginName.length() > 0)
                                && (sessionId != null)
                                && (sessionId.length() > 0)
                                && (token != null)
                                && (token.length() > 0)) {
                            LoginHelper.saveUserInfo(activity, loginId, loginName, sessionId, token, wapSessionId, false);
                            key = "extUserInfo";
                            JSONObject extUserInfo = data.optJSONObject(key);
                            // Without extUserInfo, the login is saved, but no detail, toast or
                            // result follows, and the activity stays open.
                            if (extUserInfo != null) {
                                key = "IsPhone";
                                String phone = extUserInfo.optString(key);
                                double account = extUserInfo.optDouble("account");
                                // The account value is narrowed to float for saveUserDetail; a
                                // missing account gives NaN from optDouble.
                                float balance = (float) account;
                                key = "postNum";
                                int postNum = extUserInfo.optInt(key);
                                key = "remainResumeNum";
                                int resumeNum = extUserInfo.optInt(key);
                                key = "interviewUnreadCount";
                                int interviewUnreadCount = json.optInt(key);
                                key = "payUrl";
                                String payUrl = extUserInfo.optString(key);
                                key = "bizInfo";
                                JSONObject bizInfo = extUserInfo.optJSONObject(key);
                                // Both counts stay 0 when bizInfo is absent, and optInt also gives
                                // 0 for a missing key.
                                int fuwudian = 0;
                                int housingBack = 0;
                                if (bizInfo != null) {
                                    key = "housingBack";
                                    housingBack = bizInfo.optInt(key);
                                    key = "fuwuDian";
                                    fuwudian = bizInfo.optInt(key);
                                }
                                LoginHelper.saveUserDetail(activity, loginId, loginName, phone, postNum, resumeNum, balance, payUrl, housingBack, fuwudian, interviewUnreadCount);
                                GJApplication.getErrorReporter().recordUserTrace(779);
                                activity.toast("重置密码成功");
                                // An empty intent with RESULT_OK goes back to the starting
                                // activity just before this one finishes.
                                Intent intent = new Intent();
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        }
                    } else {
                        String errorKey = "errDetail";
                        String errDetail = json.optString(errorKey);
                        activity.toast(errDetail);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or saving ends here, including one from a
                    // missing data object or header.
                    activity.toast("重置密码失败！");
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
