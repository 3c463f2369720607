/*
 * Receives image-load results for PostImageAdapter and moves the binding onto the adapter's
 * activity UI thread through ImageBindRunnable.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

final class ImageCallbackAdapter implements ImageLoadCallback {
    final PostImageAdapter adapter;

    ImageCallbackAdapter(PostImageAdapter postImageAdapter) {
        this.adapter = postImageAdapter;
    }

    @Override
    public final void onLoaded(Bitmap bitmap, ImageTask request) {
        if (((Activity) this.adapter.mContext) != null) {
            ((Activity) this.adapter.mContext).runOnUiThread(new ImageBindRunnable(this, bitmap, request));
        }
    }

    /**
     * A failed load is ignored, so the placeholder and its title stay in place.
     */
    @Override
    public final void onFailed() {
    }
}
