/*
 * Completes a successful login on the UI thread. It records a trace, saves or clears the
 * remembered account according to the checkbox, closes dialog 671, shows a toast and finishes with
 * RESULT_OK.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.LoginHelper;

final class LoginSuccessRunnable implements Runnable {
	final GJLifeLoginActivity activity;

	LoginSuccessRunnable(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		GJApplication.getErrorReporter().recordUserTraceWithInfo(145, "首页登录");
		// remember the user if required
		if (activity.rememberCheckBox.isChecked()) {
			LoginHelper.saveAccount(activity.account, "", activity.userId);
		} else {
			LoginHelper.clearSavedAccount();
		}

		activity.closeDialog(671);
		activity.toast("登录成功");

		final Intent intent = new Intent();
		// RESULT_OK with an empty intent lets the calling activity detect the login in
		// onActivityResult.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
