package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

/**
 * Opens the forgot password screen on click. The tracked event is recorded before the activity
 * starts, so the click is counted even if the launch fails.
 */
final class LoginForgotPasswordListener implements View.OnClickListener {

	/**
	 * Parent activity reference
	 */
	final GJLifeLoginActivity activity;

	/**
	 * Constructor, receives the parent activity reference
	 * 
	 * @param activity
	 *            The parent activity
	 */
	LoginForgotPasswordListener(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the forgot password activity when pressed
	 */
	@Override
	public final void onClick(final View v) {
		// Event 554 is logged for every press, with no condition.
		GJApplication.getErrorReporter().recordUserTrace(554);
		final Intent intent = new Intent(activity, ForgotPasswordActivity.class);
		activity.startActivity(intent);
	}
}
