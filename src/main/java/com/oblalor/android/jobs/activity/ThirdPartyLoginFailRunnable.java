package com.oblalor.android.jobs.activity;

final class ThirdPartyLoginFailRunnable implements Runnable {
    final LoginThirdPartyCallback parent;

    ThirdPartyLoginFailRunnable(LoginThirdPartyCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.preDismissDialog(671);
        parent.activity.toast("登录失败");
    }
}
