/*
 * Receives the GetUserInfo reply queued by LoginHelper.handleLoginResponse and copies the account
 * details into userinfo through saveUserDetail. It then broadcasts ACTION_USER_INFO_FETCHED and
 * reports to its callback, which is a SaveLoginCallback in that flow. The callback runs once, with
 * true only when the reply has resultCode 0, has a body, and parses and saves without throwing.
 */
package com.oblalor.android.lib.login;

import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class UserInfoFetchListener implements CompletionListener {
    final LoginCallback callback;

    UserInfoFetchListener(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        boolean success = false;

        if (request.resultCode == 0 &&
                request.responseStream != null) {
            try {
                String jsonString = StreamUtils.readString((InputStream)request.responseStream);
                JSONObject json = new JSONObject(jsonString);
                String loginId = json.optString("LoginId");
                String loginName = json.optString("LoginName");
                String phone = json.optString("IsPhone");
                float balance = (float)json.optDouble("account");
                String payUrl = json.optString("payUrl");
                // optInt gives 0 for a missing or non-numeric field, and that 0 is stored as the
                // new count.
                int postCount = json.optInt("postNum");
                int resumeCount = json.optInt("remainResumeNum");
                int interviewUnreadCount = json.optInt("interviewUnreadCount");
                int housingBack = 0;
                int fuwuDian = 0;

                // housingBack and fuwuDian stay 0 when the reply has no bizInfo object.
                JSONObject bizInfo = json.optJSONObject("bizInfo");
                if (bizInfo != null) {
                    housingBack = bizInfo.optInt("housingBack");
                    fuwuDian = bizInfo.optInt("fuwuDian");
                }

                LoginHelper.saveUserDetail(GJApplication.getInstance(), loginId, loginName, phone, postCount,
                        resumeCount, balance, payUrl, housingBack, fuwuDian, interviewUnreadCount);

                {
                     // Sent after saveUserDetail commits, so receivers can read the new values.
                     Intent actionDetailIntent = new Intent("com.oblalor.android.action.ACTION_USER_INFO_FETCHED");
                     GJApplication.getInstance().sendBroadcast(actionDetailIntent);
                }

                // Set last, so a throw from reading, parsing or saving reports false.
                success = true;
            }
            catch(Exception e) {
                Logger.logException("LoginHelper", e);
            }
        }

        if (callback != null)
            callback.onLoginComplete(success);
    }
}
