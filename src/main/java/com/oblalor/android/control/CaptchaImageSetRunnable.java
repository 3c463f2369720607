/*
 * Runs on the UI thread to put a loaded captcha bitmap into the login activity's image view and
 * then hide the captcha progress indicator.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.view.View;

final class CaptchaImageSetRunnable implements Runnable {
	final CaptchaImageCallback owner;
	final Bitmap bitmap;

	CaptchaImageSetRunnable(final CaptchaImageCallback owner,
			final Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		owner.activity.captchaImage.setImageBitmap(bitmap);
		owner.activity.captchaProgress.setVisibility(View.GONE);
	}
}
