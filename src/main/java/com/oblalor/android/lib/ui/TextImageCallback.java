/*
 * On each loaded image it posts itself to the view, and run sets the view's text again through
 * setTextWithImages so the text is rebuilt with that image; nothing happens while the view's text
 * is null.
 */
package com.oblalor.android.lib.ui;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

/**
 * When an image of the text has loaded, the text is laid out again so its span shows the image.
 */
final class TextImageCallback implements ImageLoadCallback, Runnable {
	final TextViewWithImage view;

	TextImageCallback(final TextViewWithImage view) {
		this.view = view;
	}

	@Override
	public final void onLoaded(final Bitmap bitmap, final ImageTask task) {
		view.post(this);
	}

	@Override
	public final void onFailed() {
	}

	@Override
	public final void run() {
		if (view.text != null) {
			view.setTextWithImages(view.text);
		}
	}
}
