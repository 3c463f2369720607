/*
 * Click handler on the forgot-password screen that reloads the captcha through the activity's
 * loadCaptcha.
 */
package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordBackClickListener implements View.OnClickListener {

	final ForgotPasswordActivity activity;

	ForgotPasswordBackClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadCaptcha();
	}
}
