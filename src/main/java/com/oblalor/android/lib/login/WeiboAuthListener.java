/*
 * Receives the outcome of WeiboLogin's authorization. a(Bundle) stores the access token and uid on
 * the WeiboLogin, builds an a_2 from the token and expires_in, and calls WeiboUserApi.getUserInfo
 * with the owner's userInfoListener. The other three callbacks all report onWeiboLoginFailed.
 */
package com.oblalor.android.lib.login;

import android.os.Bundle;

import com.oblalor.android.sina.WeiboUserApi;
import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.f;
import com.weibo.sdk.android.i;
import com.weibo.sdk.android.j;

/**
 * 授权回调接口
 */
final class WeiboAuthListener implements f {

    final WeiboLogin owner;

    WeiboAuthListener(WeiboLogin owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Bundle values) {
        owner.accessToken = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        String uuid_str = values.getString("uid");
        // Without a uid, owner.uid keeps its earlier value, which is 0 on a new WeiboLogin.
        if (null != uuid_str) {
            owner.uid = Long.parseLong(uuid_str);
        }

        a_2 accessToken = new a_2();
        accessToken.c(owner.accessToken);
        accessToken.b(expires_in);
        new WeiboUserApi(accessToken).getUserInfo(owner.uid, owner.userInfoListener);
    }

    @Override
    public final void a() {
        owner.listener.onWeiboLoginFailed();
    }

    @Override
    public final void a(i error) {
        owner.listener.onWeiboLoginFailed();
    }

    @Override
    public final void a(j error) {
        owner.listener.onWeiboLoginFailed();
    }

}
