/*
 * Last step of QQ login: reads a nickname from the text form of the result. It then reports
 * onLoginSucceeded with the original token, the value stored in QQLogin.accessToken, and the type
 * "qq". Every other outcome reports onLoginFailed.
 */
package com.oblalor.android.lib.login;

import com.tencent.tauth.b.d;

/**
 * 用户信息响应回调
 */
final class QQUserInfoListener implements d {

    final QQTokenListener tokenListener;

    QQUserInfoListener(QQTokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    @Override
    public final void a(int code, String message) {
        tokenListener.receiver.login.listener.onLoginFailed();
    }

    @Override
    public final void a(Object result) {
        if (null == result) {
            tokenListener.receiver.login.listener.onLoginFailed();
            return;
        }

        String resultStr = result.toString();
        if (null != resultStr && resultStr.length() > 0) {
            try {
                // The nickname is the text between "nickname:" and "icon_30:"; the label is 9
                // characters long, hence the +9. For "nickname:Tom,icon_30:x" this yields "Tom,",
                // separator included.
                int nickname_index = resultStr.indexOf("nickname:");
                int icon_index = resultStr.indexOf("icon_30:");

                String nick_name = resultStr.substring(nickname_index + 9, icon_index);
                if(null == nick_name || nick_name.length() <= 0) {
                    tokenListener.receiver.login.listener.onLoginFailed();
                    return;
                }

                tokenListener.receiver.login.listener.onLoginSucceeded(
                        tokenListener.accessToken,
                        tokenListener.receiver.login.accessToken,
                        "qq",
                        nick_name);
                return;
            } catch (Exception e) {
                // do nothing
            }
        }

        // Reached for empty text, or when substring throws because a marker is missing or the
        // markers are out of order.
        tokenListener.receiver.login.listener.onLoginFailed();
    }

}
