/*
 * Applies a label's text and colour to a LabelTextView and, when an image address is given, shows
 * that image as the left compound drawable. A bitmap the ImageManager returns at once is used
 * directly. Otherwise the task is requested with this object as its callback, and onLoaded sets
 * the drawable later.
 */
package com.oblalor.android.lib.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;

/**
 * 布局完成后显示标签文字, 有图片地址时把图片放在文字左边.
 */
final class LabelRunnable implements Runnable, ImageLoadCallback {
	final LabelTextView view;
	final String img;
	final String label;
	final int color;

	LabelRunnable(final LabelTextView view, final String img, final String label, final int color) {
		this.view = view;
		this.img = img;
		this.label = label;
		this.color = color;
	}

	@Override
	public final void run() {
		view.setText(label);
		view.setTextColor(color);
		if (!TextUtils.isEmpty(img)) {
			ImageTask task = new ImageTask();
			task.imageUrl = img;
			task.callback = this;
			Bitmap bitmap = ImageManager.getInstance().loadBitmap(task);
			if (bitmap != null) {
				onLoaded(bitmap, task);
			} else {
				ImageManager.getInstance().request(task);
			}
		}
	}

	@Override
	public final void onLoaded(final Bitmap bitmap, final ImageTask task) {
		// Posting runs the drawable change on the view's UI thread whichever thread calls
		// onLoaded; a failed load leaves the text without an image.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setCompoundDrawablesWithIntrinsicBounds(
						new BitmapDrawable(view.getResources(), bitmap), null, null, null);
			}
		});
	}

	@Override
	public final void onFailed() {
	}
}
