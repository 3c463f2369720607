package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.login.WeiboLoginListener;

final class LoginPhoneCallback implements WeiboLoginListener {
    final LoginActivity activity;

    LoginPhoneCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWeiboLoginSucceeded(String s, String s2, String s3, String s4) {
        activity.pendingToken = s4;
        LoginHelper.thirdPartyLogin(activity.mContext, s3, s, s2, activity.requestCallback);
    }

    @Override
    public final void onWeiboLoginFailed() {
        activity.runOnUiThread(new LoginPhoneFailRunnable(this));
    }
}
