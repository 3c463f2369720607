/*
 * Drives QQ login for one activity. registerAuthReceiver listens for the com.tencent.auth.BROWSER
 * broadcast, and startAuthorize calls r.a with the scopes. The receiver then passes a delivered
 * access_token to q.a together with a QQTokenListener. QQTokenListener and QQUserInfoListener
 * reach back through the receiver to this object's listener and accessToken, and end in
 * onLoginSucceeded or onLoginFailed. registerAuthReceiver must run before the broadcast arrives,
 * and unregisterAuthReceiver must run before the activity goes away.
 */
package com.oblalor.android.lib.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.oblalor.android.common.GJActivity;
import com.tencent.tauth.q;
import com.tencent.tauth.r;

/**
 * QQ登陆控制
 */
public final class QQLogin {

    private AuthReceiver authReceiver;
    GJActivity activity;
    QQLoginListener listener;
    /**
     * Starts null and is passed to r.a as null. QQTokenListener later stores a value from its
     * result here, and that value is reported as the openid argument of onLoginSucceeded.
     */
    String accessToken;



    public QQLogin(GJActivity activity, QQLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 注册授权接收器
     */
    public final void registerAuthReceiver() {
        authReceiver = new AuthReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.auth.BROWSER");
        activity.registerReceiver(authReceiver, intentFilter);
    }

    /**
     * 开始授权过程
     */
    public final void startAuthorize() {
        r.a(activity,  accessToken, "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album", "YOUR_QQ_APP_ID", "_self", "auth://tauth.qq.com/", null, null);
    }

    /**
     * 注销授权接收器
     */
    public final void unregisterAuthReceiver() {
        // Skips the call when registerAuthReceiver never ran.
        if (authReceiver != null) {
            activity.unregisterReceiver(authReceiver);
        }
    }

    /**
     * 授权阶段接收器
     */
    public static class AuthReceiver extends BroadcastReceiver {

        final QQLogin login;

        public AuthReceiver(QQLogin login) {
            this.login = login;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is posted before the extras are read, so it also appears for an error
            // reply.
            login.activity.runOnUiThread(new LoginProgressTask(this));
            Bundle extras = intent.getExtras();

            // A token and an error are checked independently, so a broadcast carrying both starts
            // the token step and also reports failure.
            String access_token = extras.getString("access_token");
            String errmsg = extras.getString("error");
            if (null != access_token) {
                q.a(access_token, new QQTokenListener(this,  access_token));
            }
            if (null != errmsg) {
                login.listener.onLoginFailed();
            }
        }

    }

}
