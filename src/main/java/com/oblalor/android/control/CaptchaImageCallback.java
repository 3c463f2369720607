/*
 * Receives the outcome of the captcha image load and hands each result to the login activity,
 * either showing the bitmap or reporting the failure.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

final class CaptchaImageCallback implements ImageLoadCallback {
	final GJLifeLoginActivity activity;

	CaptchaImageCallback(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoaded(final Bitmap bitmap, final ImageTask task) {
		// View changes go through runOnUiThread, which runs them on the UI thread whichever thread
		// delivers this callback.
		activity.runOnUiThread(new CaptchaImageSetRunnable(this, bitmap));
	}

	@Override
	public final void onFailed() {

		activity.runOnUiThread(new CaptchaLoadFailedRunnable(this));
	}
}
