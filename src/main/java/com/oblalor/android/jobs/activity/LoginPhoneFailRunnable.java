package com.oblalor.android.jobs.activity;

final class LoginPhoneFailRunnable implements Runnable {
    final LoginPhoneCallback parent;

    LoginPhoneFailRunnable(LoginPhoneCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.preDismissDialog(671);
        parent.activity.toast("登录失败");
    }
}
