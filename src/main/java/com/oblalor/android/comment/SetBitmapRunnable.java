/*
 * Shows a loaded bitmap in the callback's ImageView on the UI thread, making the view visible
 * first; a null bitmap leaves the view untouched.
 */
package com.oblalor.android.comment;

import android.graphics.Bitmap;
import android.view.View;

final class SetBitmapRunnable implements Runnable {
	SetBitmapRunnable(DetailImageLoadCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

    @Override
    public final void run() {
    	if(bitmap != null){
    		callback.imageView.setVisibility(View.VISIBLE);
    		callback.imageView.setImageBitmap(bitmap);
    	}
    }

    private final DetailImageLoadCallback callback;
    private final Bitmap bitmap;
}
