package com.oblalor.android.fragment;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageTask;

/**
 * Image loading may call back off the UI thread, so both results are posted to it.
 */
final class CaptchaImageCallback implements com.oblalor.android.data.ImageLoadCallback {

	final RegisterFragment owner;

	CaptchaImageCallback(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onLoaded(Bitmap bitmap, ImageTask task) {
		// Assumes the fragment is still attached; getActivity() returns null once it is detached.
		owner.getActivity().runOnUiThread(new SetBitmapRunnable(this, bitmap));
	}

	@Override
	public final void onFailed() {
		owner.getActivity().runOnUiThread(new ShowCaptchaErrorRunnable(this));
	}
}
