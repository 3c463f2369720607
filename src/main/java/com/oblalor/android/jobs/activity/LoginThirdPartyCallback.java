package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.login.QQLoginListener;

final class LoginThirdPartyCallback implements QQLoginListener {
    final LoginActivity activity;

    LoginThirdPartyCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginSucceeded(String s, String s2, String s3, String s4) {
        activity.pendingToken = s4;
        LoginHelper.thirdPartyLogin(activity.mContext, s3, s, s2, activity.requestCallback);
    }

    @Override
    public final void onLoginFailed() {
        activity.runOnUiThread(new ThirdPartyLoginFailRunnable(this));
    }
}
