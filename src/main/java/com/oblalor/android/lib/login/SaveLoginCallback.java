/*
 * Final step of a successful login: holds the reply's session values until UserInfoFetchListener
 * reports. On success it saves the third-party name when one is given, writes the session through
 * saveUserInfo, and calls the application's onForeground. On failure nothing is stored. Either way
 * the original caller's callback receives the same result.
 */
package com.oblalor.android.lib.login;

import android.text.TextUtils;

import com.oblalor.android.GJApplication;

final class SaveLoginCallback implements LoginCallback {
    final String thirdLoginName;
    final String loginId;
    final String loginName;
    final String sessionId;
    final String token;
    final String wapSessionId;
    final boolean skipAgentReset;
    final LoginCallback callback;

    SaveLoginCallback(String thirdLoginName, String loginId, String loginName, String sessionId, String token,
            String wapSessionId, boolean skipAgentReset, LoginCallback callback) {
        this.thirdLoginName = thirdLoginName;
        this.loginId = loginId;
        this.loginName = loginName;
        this.sessionId = sessionId;
        this.token = token;
        this.wapSessionId = wapSessionId;
        this.skipAgentReset = skipAgentReset;
        this.callback = callback;
    }

    @Override
    public final void onLoginComplete(boolean successful) {
        if (successful) {
            // Auto-login passes a null name, so a third-party name saved earlier is kept.
            if (!TextUtils.isEmpty(thirdLoginName)) {
                LoginHelper.saveThirdLoginName(GJApplication.getInstance(), thirdLoginName);
            }

            LoginHelper.saveUserInfo(GJApplication.getInstance(), loginId, loginName, sessionId, token, wapSessionId, skipAgentReset);
            GJApplication.getInstance().onForeground();
        }

        if (callback != null) {
            callback.onLoginComplete(successful);
        }
    }
}
