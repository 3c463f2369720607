/*
 * UI-thread runnable that delivers a login result to the activity reached through the listener's
 * owner. Success calls onLoginSucceeded. Failure shows login error 671 and a toast, and calls
 * onRequestFailed only when retryEnabled is set.
 */
package com.oblalor.android.control;

/**
 * 登陆结果Runnable，切到UI线程更新
 */
final class LoginResultRunnable implements Runnable {
    final LoginStateListener holder;
    final boolean success;

    LoginResultRunnable(LoginStateListener holder, boolean success) {
        this.holder = holder;
        this.success = success;
    }

    @Override
    public final void run() {
        if (success) {
            holder.owner.activity.onLoginSucceeded();
        } else {
            // 登录失败
            GJLifeLoginActivity.showLoginError(holder.owner.activity,
                    671);
            holder.owner.activity.toast("登录失败");
            if (holder.owner.activity.retryEnabled) {
                holder.owner.activity.onRequestFailed();
            }
        }
    }
}
