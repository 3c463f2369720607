package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.QQLogin;

/**
 * Click listener for qq login button
 */
final class QqLoginClickListener implements View.OnClickListener {

	/**
	 * Parent activity reference
	 */
	final GJLifeLoginActivity activity;

	/**
	 * Constructor, receives parent activity reference
	 * 
	 * @param activity
	 *            The parent activity
	 */
	QqLoginClickListener(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Click listener for the QQ login button
	 */

	@Override
	public final void onClick(View v) {
		// Event 580 is logged on every press, including repeated ones.
		GJApplication.getErrorReporter().recordUserTrace(580);

		// The QQLogin instance and its auth receiver are created only once, on the first press.
		// Later presses reuse them so the receiver is not registered twice.
		if (activity.qqLogin == null) {
			activity.qqLogin = new QQLogin(activity, activity.qqLoginListener);
			activity.qqLogin.registerAuthReceiver();
		}

		// Authorization starts on every press, whether the instance is new or reused.
		activity.qqLogin.startAuthorize();
	}
}
