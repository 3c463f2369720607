/*
 * Runs on the UI thread after a failed QQ login, closing dialog 671 and showing a failure toast.
 */
package com.oblalor.android.control;

final class LoginFailedRunnable implements Runnable {
	final LoginResultListener owner;

	LoginFailedRunnable(final LoginResultListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.closeDialog(671);
		owner.activity.toast("登录失败");
	}
}
