/*
 * Records a user trace and a tracking event, then starts Weibo authorization when the button is
 * tapped.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.login.WeiboLogin;

final class LoginWeiboListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginWeiboListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GJApplication.getErrorReporter().recordUserTrace(735);
        DisplayUtil.trackEvent(activity.mContext, "bn_login_weibo");
        // Unlike the QQ button, each tap stores a new WeiboLogin in thirdPartyLogin, so every tap
        // starts a fresh authorization.
        activity.thirdPartyLogin = new WeiboLogin(activity, activity.weiboLoginListener);
        activity.thirdPartyLogin.startWeiboAuth();
    }
}
