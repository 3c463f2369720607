/*
 * Receives the result of a QQ login. On success it stores the nickname and passes the token, open
 * id and type to LoginHelper.thirdPartyLogin with the activity's requestCallback. On failure it
 * hands the work to QqLoginFailRunnable on the UI thread.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.login.QQLoginListener;

final class QqLoginCallback implements QQLoginListener {
    final LoginActivity activity;

    QqLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginSucceeded(String accessToken, String openId, String thirdpartType, String nickName) {
        // Stored before the request starts, so anything the request triggers already sees the
        // nickname.
        activity.thirdPartyNickName = nickName;
        LoginHelper.thirdPartyLogin(activity.mContext, thirdpartType, accessToken, openId, activity.requestCallback);
    }

    @Override
    public final void onLoginFailed() {
        activity.runOnUiThread(new QqLoginFailRunnable(this));
    }
}
