/*
 * Runs on the UI thread through CaptchaImageCallback: puts the loaded captcha bitmap into its
 * image view, then hides captchaImageLayout, as the failure path also does.
 */
package com.oblalor.android.fragment;

import android.graphics.Bitmap;
import android.view.View;

final class SetBitmapRunnable implements Runnable {

	final CaptchaImageCallback owner;

	final Bitmap bitmap;

	SetBitmapRunnable(CaptchaImageCallback owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		owner.owner.captchaImage.setImageBitmap(bitmap);
		owner.owner.captchaImageLayout.setVisibility(View.GONE);
	}
}
