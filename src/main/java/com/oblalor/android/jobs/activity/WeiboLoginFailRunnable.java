/*
 * Runs on the UI thread after a failed Weibo login: it dismisses the activity's dialog with id
 * 671, then shows a login-failed toast.
 */
package com.oblalor.android.jobs.activity;

final class WeiboLoginFailRunnable implements Runnable {
    final WeiboLoginCallback parent;

    WeiboLoginFailRunnable(WeiboLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.preDismissDialog(671);
        parent.activity.toast("登录失败");
    }
}
