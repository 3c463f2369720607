/*
 * UI-thread task that toasts that the captcha failed to load and hides the captcha progress
 * indicator.
 */
package com.oblalor.android.control;

import android.view.View;

final class CaptchaLoadFailTask implements Runnable {
	public final void run() {
		this.owner.activity.toast("验证码加载失败");
		this.owner.activity.captchaProgress.setVisibility(View.GONE);
	}

	CaptchaLoadFailTask(ForgotPasswordImageListener owner) {
		this.owner = owner;
	}

	final ForgotPasswordImageListener owner;
}
