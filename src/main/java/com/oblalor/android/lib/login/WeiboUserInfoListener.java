/*
 * Last step of Weibo login: parses the user-info JSON text. When screen_name is non-empty, it
 * reports onWeiboLoginSucceeded with the stored token, the uid as a decimal string and the type
 * "sina". An empty name, bad JSON or a call to a(j) reports onWeiboLoginFailed.
 */
package com.oblalor.android.lib.login;

import com.weibo.sdk.android.j;
import com.weibo.sdk.android.net.g;

import org.json.JSONObject;

/**
 * 授权用户信息接口
 */
final class WeiboUserInfoListener implements g {

    final WeiboLogin owner;

    WeiboUserInfoListener(WeiboLogin owner) {
        this.owner = owner;
    }

    @Override
    public final void a(String response) {
        try {
            // getString throws when screen_name is absent, and the catch turns that into a
            // failure.
            String nick_name = new JSONObject(response).getString("screen_name");
            if (null != nick_name && nick_name.length() > 0) {
                owner.listener.onWeiboLoginSucceeded(
                        owner.accessToken,
                        "" + owner.uid,
                        "sina",
                        nick_name);
            } else {
                owner.listener.onWeiboLoginFailed();
            }
        } catch (Exception e) {
            owner.listener.onWeiboLoginFailed();
        }
    }

    @Override
    public final void a(j error) {
        owner.listener.onWeiboLoginFailed();
    }

}
