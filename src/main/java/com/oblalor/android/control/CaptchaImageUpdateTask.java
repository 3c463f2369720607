/*
 * Runs on the UI thread to put a loaded captcha bitmap into the forgot-password activity's captcha
 * view and hide its progress indicator. It reaches the activity through the image listener that
 * posted it.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.view.View;

final class CaptchaImageUpdateTask implements Runnable {
	public final void run() {
		this.listener.activity.captchaView.setImageBitmap(this.bitmap);
		this.listener.activity.captchaProgress.setVisibility(View.GONE);
	}

	CaptchaImageUpdateTask(ForgotPasswordImageListener listener, Bitmap bitmap) {
		this.listener = listener;
		this.bitmap = bitmap;
	}

	final Bitmap bitmap;
	final ForgotPasswordImageListener listener;
}
