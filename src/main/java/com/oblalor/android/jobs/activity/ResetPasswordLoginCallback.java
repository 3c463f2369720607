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

/**
 * Handles the login that follows a password reset: saves the session and user details, then closes
 * with RESULT_OK.
 */
final class ResetPasswordLoginCallback extends RequestHandler {
    final ForgotPasswordActivity activity;

    ResetPasswordLoginCallback(ForgotPasswordActivity paramForgotPasswordActivity) {
        activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onComplete(ServiceRequest paramServiceRequest) {
        if (!activity.isFinishing()) {
            activity.dismissProgressDialog();
            if ((paramServiceRequest != null) && (paramServiceRequest.resultCode == 0)) {
                String str1 = StreamUtils.readString((InputStream) paramServiceRequest.responseStream);
                try {
                    JSONObject localJSONObject1 = new JSONObject(str1);
                    String str2 = "status";
                    // A missing status reads as -1000 and counts as a failure.
                    int j = localJSONObject1.optInt(str2, -1000);
                    if (j == 0) {

                        // A missing data object throws below and ends in the failure toast.
                        JSONObject localJSONObject2 = localJSONObject1.optJSONObject("data");
                        String str3 = localJSONObject2.optString("LoginId");
                        String str4 = localJSONObject2.optString("LoginName");
                        // SessionId and Token come from response headers, not from the JSON body;
                        // a missing header throws into the catch.
                        String sessionId = paramServiceRequest.response.getLastHeader("SessionId").getValue();
                        String token = paramServiceRequest.response.getLastHeader("Token").getValue();
                        // wapSessionId is not part of the check below and may be empty.
                        String str5 = localJSONObject2.optString("wapSessionId");
                        // Login id must be non-empty and not the literal "null"; name, session and
                        // token must be non-empty. Otherwise nothing is saved and no message is
                        // shown.
                        if ((str3 != null)
                                && (str3.length() > 0)
                                && (!str3.equals("null"))
                                && (str4 != null)
                                && (str4.length() > 0)
                                && (sessionId != null)
                                && (sessionId.length() > 0)
                                && (token != null)
                                && (token.length() > 0)) {
                            // Basic login info is saved before the details, so the session
                            // survives even when extUserInfo is missing.
                            LoginHelper.saveUserInfo(activity, str3, str4, sessionId, token, str5, false);
                            str2 = "extUserInfo";
                            JSONObject localJSONObject3 = localJSONObject2.optJSONObject(str2);
                            // Without extUserInfo the details are not saved, there is no toast,
                            // and the screen stays open.
                            if (localJSONObject3 != null) {
                                str2 = "IsPhone";
                                String str6 = localJSONObject3.optString(str2);
                                // optDouble gives NaN when account is missing, and NaN stays NaN
                                // as a float.
                                double d = localJSONObject3.optDouble("account");
                                float f = (float) d;
                                str2 = "postNum";
                                int k = localJSONObject3.optInt(str2);
                                str2 = "remainResumeNum";
                                int m = localJSONObject3.optInt(str2);
                                str2 = "interviewUnreadCount";
                                // Read from the top-level object, not from extUserInfo like the
                                // other counts.
                                int n = localJSONObject1.optInt(str2);
                                str2 = "payUrl";
                                String str7 = localJSONObject3.optString(str2);
                                str2 = "bizInfo";
                                JSONObject localJSONObject4 = localJSONObject3.optJSONObject(str2);
                                // Both values stay 0 when bizInfo is missing.
                                int i1 = 0;
                                int i2 = 0;
                                if (localJSONObject4 != null) {
                                    str2 = "housingBack";
                                    i2 = localJSONObject4.optInt(str2);
                                    str2 = "fuwuDian";
                                    i1 = localJSONObject4.optInt(str2);
                                }
                                LoginHelper.saveUserDetail(activity, str3, str4, str6, k, m, f, str7, i2, i1, n);
                                GJApplication.getErrorReporter().recordUserTrace(779);
                                activity.toast("重置密码成功");
                                Intent localIntent = new Intent();
                                activity.setResult(Activity.RESULT_OK, localIntent);
                                activity.finish();
                            }
                        }
                    } else {
                        String str3 = "errDetail";
                        String str4 = localJSONObject1.optString(str3);
                        activity.toast(str4);
                    }
                } catch (Exception localException1) {
                    // Any parse or header error shows the generic reset-failed toast.
                    activity.toast("重置密码失败！");
                }
            } else if ((paramServiceRequest != null) && ((paramServiceRequest.resultCode == -2) || (paramServiceRequest.resultCode == -3))) {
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
