/*
 * Runs on the UI thread after a failed QQ login: it calls preDismissDialog(671), then shows the
 * failure toast.
 */
package com.oblalor.android.jobs.activity;

final class QqLoginFailRunnable implements Runnable {
    final QqLoginCallback parent;

    QqLoginFailRunnable(QqLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.preDismissDialog(671);
        parent.activity.toast("登录失败");
    }
}
