/*
 * Receives the login outcome from the login library and replays it on the owning activity's UI
 * thread through LoginResultRunnable, passing the boolean result on unchanged.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.login.LoginCallback;

final class LoginStateListener implements LoginCallback {
	final LoginResponseCallback owner;

	LoginStateListener(LoginResponseCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onLoginComplete(boolean result) {
		this.owner.activity
				.runOnUiThread(new LoginResultRunnable(this, result));
	}
}
