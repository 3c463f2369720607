package com.oblalor.android.control;

import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.login.WeiboLoginListener;

/**
 * This class listens to the results of the Weibo login process.
 */
final class SecondaryLoginResultListener implements WeiboLoginListener {

	/**
	 * Parent activity reference
	 */
	final GJLifeLoginActivity activity;

	/**
	 * Constructor, takes parent activity as a reference
	 * 
	 * @param activity
	 *            The parent activity
	 */
	SecondaryLoginResultListener(final GJLifeLoginActivity activity) {
		// Same flow as the QQ listener, but for Weibo. Both feed one thirdPartyLoginHandler.
		this.activity = activity;
	}

	/**
	 * If the Weibo login succeeds log in with the received credentials
	 */
	@Override
	public void onWeiboLoginSucceeded(final String accessToken,
			final String expireIn, final String openId, final String userId) {
		// Must be set before thirdPartyLogin, because the response handling reads activity.userId.
		activity.userId = userId;
		LoginHelper.thirdPartyLogin(activity.mContext, openId, accessToken,
				expireIn, activity.thirdPartyLoginHandler);
	}

	/**
	 * If the Weibo login fails hide the progress dialog
	 */
	@Override
	public void onWeiboLoginFailed() {
		// The UI reset is posted to the UI thread, since this callback may arrive on another
		// thread.
		activity.runOnUiThread(new SecondaryLoginFailedRunnable(this));
	}
}
