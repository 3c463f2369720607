/*
 * Applies the login outcome on the UI thread. Success hands over to LoginActivity.onLoginFinished;
 * failure dismisses the progress dialog, shows a failure toast and loads a fresh captcha when one
 * is mandatory.
 */
package com.oblalor.android.jobs.activity;

final class LoginResultRunnable implements Runnable {
    final LoginResultCallback parent;
    final boolean success;

    LoginResultRunnable(LoginResultCallback parent, boolean success) {
        this.parent = parent;
        this.success = success;
    }

    @Override
    public final void run() {
        if (success) {
            parent.parent.activity.onLoginFinished();
            return;
        }
        parent.parent.activity.preDismissDialog(671);
        parent.parent.activity.toast("登录失败");
        if (parent.parent.activity.randomCodeRequired) {
            parent.parent.activity.refreshRandomCode();
        }
    }
}
