/*
 * Runnable that shows the "账号登录中..." progress dialog on the QQLogin's activity; AuthReceiver posts
 * it to the UI thread.
 */
package com.oblalor.android.lib.login;

final class LoginProgressTask implements Runnable {
    final QQLogin.AuthReceiver receiver;

    LoginProgressTask(QQLogin.AuthReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.login.activity.showProgressDialog("账号登录中...", true);
    }
}
