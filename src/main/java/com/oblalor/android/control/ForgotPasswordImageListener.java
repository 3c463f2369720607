/*
 * Image-load callback for the forgot-password captcha. Both outcomes touch views, so each is
 * posted with runOnUiThread: success hands the bitmap to CaptchaImageUpdateTask and failure runs
 * CaptchaLoadFailTask.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

final class ForgotPasswordImageListener implements ImageLoadCallback {
	public final void onFailed() {
		this.activity.runOnUiThread(new CaptchaLoadFailTask(this));
	}

	public final void onLoaded(Bitmap bitmap, ImageTask task) {
		this.activity.runOnUiThread(new CaptchaImageUpdateTask(this, bitmap));
	}

	ForgotPasswordImageListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	final ForgotPasswordActivity activity;
}
