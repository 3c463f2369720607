/*
 * Receives the login outcome, possibly off the UI thread, and posts a LoginResultRunnable carrying
 * it to the register activity.
 */
package com.oblalor.android.fragment;

import com.oblalor.android.lib.login.LoginCallback;

/**
 * Sends the login result back to the UI thread.
 */
final class RegisterLoginCallback implements LoginCallback {
	final LoginResponseListener owner;

	RegisterLoginCallback(LoginResponseListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onLoginComplete(final boolean isSucceed) {
		// Reaches the activity through owner.owner, so that chain must be set before login
		// completes.
		owner.owner.registerActivity.runOnUiThread(new LoginResultRunnable(this,
				isSucceed));
	}
}
