/*
 * Starts Sina Weibo login for one activity. startWeiboAuth passes the app key and scope to b_2.a,
 * builds an a from the activity and that result, and calls its a method with a WeiboAuthListener.
 * That listener fills uid and accessToken here. WeiboUserInfoListener then reads them and reports
 * the outcome through listener.
 */
package com.oblalor.android.lib.login;

import com.oblalor.android.common.GJActivity;
import com.oblalor.android.sina.WeiboShare;
import com.weibo.sdk.android.a.a;
import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.net.g;

/**
 * 新浪微博登陆控制
 */
public final class WeiboLogin {

    public final String scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog";
    private GJActivity activity;
    WeiboLoginListener listener;
    private a weiboAuth;
    long uid = 0;
    String accessToken;


    public WeiboLogin(GJActivity activity, WeiboLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 开始授权过程
     */
    public final void startWeiboAuth() {
        b_2 mWeibo = b_2.a(WeiboShare.APP_KEY, "https://api.weibo.com/oauth2/default.html",scope);
        weiboAuth = new a(activity, mWeibo);

        weiboAuth.a(new WeiboAuthListener(this), null);
    }


    /**
     * 新浪微博授权用户信息接口
     */
    g userInfoListener = new WeiboUserInfoListener(this);


    public final a getWeiboAuth() {
        return weiboAuth;
    }

}
