/*
 * Applies the registration outcome on behalf of RegisterLoginCallback, reaching RegisterFragment
 * through the owner chain. Both paths first call preDismissDialog(671); success records a trace
 * event and calls onRegisterSuccess, while failure toasts and reloads the captcha when one is
 * required.
 */
package com.oblalor.android.fragment;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DeviceUtil;

final class LoginResultRunnable implements Runnable {
	final RegisterLoginCallback owner;

	final boolean success;

	LoginResultRunnable(RegisterLoginCallback owner, boolean succeed) {
		this.owner = owner;
		success = succeed;
	}

	@Override
	public final void run() {
		if (success) {
			// 记录注册埋点
			GJApplication.getErrorReporter().recordUserTraceWithInfo(175,
					DeviceUtil.generateUuid());

			owner.owner.owner.registerActivity.preDismissDialog(671);
			owner.owner.owner.onRegisterSuccess();
		} else {
			owner.owner.owner.registerActivity.preDismissDialog(671);
			owner.owner.owner.registerActivity.toast("注册失败");
			// refresh the captcha
			if (owner.owner.owner.captchaRequired) {
				RegisterFragment.showCaptcha(owner.owner.owner);
			}
		}
	}
}
