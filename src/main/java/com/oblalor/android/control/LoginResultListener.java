package com.oblalor.android.control;

import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.login.QQLoginListener;

/**
 * Receives the QQ authorization result. On success it exchanges the third-party token for a site
 * login.
 */
final class LoginResultListener implements QQLoginListener {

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
	LoginResultListener(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * In case the login is successful log in with the received credentials
	 */
	@Override
	public void onLoginSucceeded(final String accessToken,
			final String expireIn, final String openId, final String userId) {
		// userId is stored before the exchange, because the login response handler reads
		// activity.userId.
		activity.userId = userId;
		LoginHelper.thirdPartyLogin(activity.mContext, openId, accessToken,
				expireIn, activity.thirdPartyLoginHandler);
	}

	/**
	 * In case the login fails stop progress UI
	 */
	@Override
	public void onLoginFailed() {
		// The failure callback may arrive off the UI thread, so the UI reset is posted to the UI
		// thread.
		activity.runOnUiThread(new LoginFailedRunnable(this));
	}
}
