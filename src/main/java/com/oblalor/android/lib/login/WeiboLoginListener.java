package com.oblalor.android.lib.login;

/**
 * 新浪微博登录回调接口
 */
public interface WeiboLoginListener {

    /**
     * 登录失败
     */
    public void onWeiboLoginFailed();

    /**
     * 登录成功
     */
    public void onWeiboLoginSucceeded(String accessToken, String uid, String thirdpartType, String nick_name);
}
