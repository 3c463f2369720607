/*
 * Handles the token step of QQ login. a(int, String) reports failure. a(Object) casts the result
 * to a and stores a.a() in the QQLogin's accessToken field. Only when both that value and the
 * original token are non-null does it pass them to q.a with a QQUserInfoListener for the last
 * step; otherwise it reports failure.
 */
package com.oblalor.android.lib.login;

import com.tencent.tauth.a.a;
import com.tencent.tauth.b.d;
import com.tencent.tauth.q;

/**
 * Token请求响应回调
 */
final class QQTokenListener implements d {

    final QQLogin.AuthReceiver receiver;
    final String accessToken;

    QQTokenListener(QQLogin.AuthReceiver receiver, String accessToken) {
        this.receiver = receiver;
        this.accessToken = accessToken;
    }

    @Override
    public final void a(int code, String message) {
        receiver.login.listener.onLoginFailed();
    }

    @Override
    public final void a(Object result) {
        a accessToken = (a)result;
        receiver.login.accessToken = accessToken.a();

        if(null != this.accessToken && null != receiver.login.accessToken) {
            q.a(this.accessToken,"YOUR_QQ_APP_ID",receiver.login.accessToken, new QQUserInfoListener(this));
        } else {
            receiver.login.listener.onLoginFailed();
        }
    }

}
