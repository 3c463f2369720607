/*
 * Receives the captcha image load result and hands it to the UI thread: a bitmap goes to
 * SetBitmapRunnable, a failure to ShowCaptchaErrorRunnable, and both act on the owning
 * RegisterFragment.
 */
package com.oblalor.android.fragment;

import android.app.Activity;
import android.graphics.Bitmap;

import com.oblalor.android.data.ImageTask;

final class CaptchaImageCallback implements com.oblalor.android.data.ImageLoadCallback {

	final RegisterFragment owner;

	CaptchaImageCallback(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onLoaded(Bitmap bitmap, ImageTask task) {
		// getActivity() returns null once the fragment is detached, so the result is dropped then.
		Activity activity = owner.getActivity();
		if (activity == null) {
			return;
		}
		// runOnUiThread runs the update at once when already on the UI thread and queues it
		// otherwise, since views may only be changed there.
		activity.runOnUiThread(new SetBitmapRunnable(this, bitmap));
	}

	@Override
	public final void onFailed() {
		Activity activity = owner.getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new ShowCaptchaErrorRunnable(this));
	}
}
