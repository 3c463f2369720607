/*
 * Passes a Weibo login result into LoginActivity. On success it hands the token and uid to the
 * app's third-party login; on failure it schedules cleanup on the UI thread.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.login.WeiboLoginListener;

final class WeiboLoginCallback implements WeiboLoginListener {
    final LoginActivity activity;

    WeiboLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWeiboLoginSucceeded(String accessToken, String uid, String thirdpartType, String nickName) {
        // The nickname is stored on the activity before the third-party login request starts.
        activity.thirdPartyNickName = nickName;
        LoginHelper.thirdPartyLogin(activity.mContext, thirdpartType, accessToken, uid, activity.requestCallback);
    }

    @Override
    public final void onWeiboLoginFailed() {
        // The dialog and toast work is posted through runOnUiThread rather than run on the calling
        // thread.
        activity.runOnUiThread(new WeiboLoginFailRunnable(this));
    }
}
