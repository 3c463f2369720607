package com.oblalor.android.fragment;

import com.oblalor.android.lib.login.LoginCallback;

/**
 * Sends the login result back to the UI thread.
 */
final class LoginCallback2 implements LoginCallback {
	final LoginResponseListener owner;

	LoginCallback2(LoginResponseListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onLoginComplete(final boolean isSucceed) {
		owner.owner.registerActivity.runOnUiThread(new LoginResultRunnable(this,
				isSucceed));
	}
}
