/*
 * Sets a loaded bitmap on the ImageView carried in the request's tag; a null bitmap or a null tag
 * leaves the view unchanged. The tag must be an ImageView.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageTask;

final class ImageSetRunnable implements Runnable {
	final ImageLoadListener owner;
	final Bitmap bitmap;
	final ImageTask request;

	ImageSetRunnable(final ImageLoadListener imageLoadListener, final Bitmap bmp, final ImageTask request) {
		owner = imageLoadListener;
		bitmap = bmp;
		this.request = request;
	}

	@Override
	public final void run() {
		if (bitmap != null) {
			final ImageView imageView = (ImageView) request.tag;
			if (imageView != null)
				imageView.setImageBitmap(bitmap);
		}
	}
}
