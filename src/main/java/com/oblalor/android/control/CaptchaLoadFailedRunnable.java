/*
 * Runs on the UI thread after a failed captcha load, showing a toast and hiding the captcha
 * progress indicator.
 */
package com.oblalor.android.control;

import android.view.View;

final class CaptchaLoadFailedRunnable implements Runnable {
	final CaptchaImageCallback owner;

	CaptchaLoadFailedRunnable(final CaptchaImageCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.toast("验证码加载失败");
		owner.activity.captchaProgress.setVisibility(View.GONE);
	}
}
