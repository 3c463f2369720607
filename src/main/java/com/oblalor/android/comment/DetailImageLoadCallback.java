/*
 * Receives a loaded bitmap for its ImageView and posts SetBitmapRunnable to the activity's UI
 * thread to show it; a failed load changes nothing.
 */
package com.oblalor.android.comment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageTask;

final class DetailImageLoadCallback implements com.oblalor.android.data.ImageLoadCallback {
	DetailImageLoadCallback(CommentDetailActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public final void onFailed() {
		
	}

	@Override
	public final void onLoaded(Bitmap bitmap, ImageTask task) {
		activity.runOnUiThread(new SetBitmapRunnable(this, bitmap));
	}

	final CommentDetailActivity activity;
	final ImageView imageView;
}
