package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.login.WeiboLogin;

/**
 * Click listener for the Weibo login button
 */
final class WeiboLoginClickListener implements View.OnClickListener {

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
	WeiboLoginClickListener(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * If the Weibo login button is pressed, perform the login.
	 */
	@Override
	public final void onClick(View v) {
		// Event 735 is logged, then a separate usability event is sent through DisplayUtil.
		GJApplication.getErrorReporter().recordUserTrace(735);
		//易用性统计
		DisplayUtil.trackEvent(activity.mContext, "bn_login_weibo");
		// Unlike the QQ button, a new WeiboLogin is built on every press and replaces the previous
		// one.
		activity.weiboLogin = new WeiboLogin(activity, activity.weiboLoginListener);
		activity.weiboLogin.startWeiboAuth();
	}
}
