package com.oblalor.android.lib.login;

/**
 * QQ登录回调接口
 */
public interface QQLoginListener {

    /**
     * 登录失败
     */
    public void onLoginFailed();

    /**
     * 登录成功
     */
    public void onLoginSucceeded(String tencent_access_token, String tencent_openid, String thirdpartType, String nick_name);

}
