/*
 * Runs on the UI thread after a failed Weibo login, closing dialog 671 and showing a failure
 * toast.
 */
package com.oblalor.android.control;

final class SecondaryLoginFailedRunnable implements Runnable {
	final SecondaryLoginResultListener owner;

	SecondaryLoginFailedRunnable(final SecondaryLoginResultListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.closeDialog(671);
		owner.activity.toast("登录失败");
	}
}
