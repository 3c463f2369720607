/*
 * Hands each bitmap loaded for CardImageAdapter to ImageSetRunnable on the UI thread; failures do
 * nothing.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

final class ImageLoadListener implements ImageLoadCallback {
	final CardImageAdapter owner;

	ImageLoadListener(final CardImageAdapter cardImageAdapter) {
		owner = cardImageAdapter;
	}

	@Override
	public final void onLoaded(final Bitmap bmp, final ImageTask request) {
		// The adapter's context must be an Activity, or this cast throws ClassCastException.
		final Activity activity = (Activity) owner.mContext;
		if (activity != null)
			activity.runOnUiThread(new ImageSetRunnable(this, bmp, request));
	}

	@Override
	public final void onFailed() {
	}
}
