/*
 * Calls LoginActivity.refreshRandomCode on every click, so the captcha can be reloaded any number
 * of times.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class LoginChangeCaptchaListener implements View.OnClickListener
{
	LoginChangeCaptchaListener(LoginActivity owner)
	{
		activity = owner;
	}

	final LoginActivity activity;

	@Override
	public void onClick(View view)
	{
		// Only asks the activity for a new random code. No submission happens here.
		activity.refreshRandomCode();
	}
}
