/*
 * Image download callback that hands a loaded bitmap and its task to a BitmapDisplayRunnable on
 * the UI thread. When the task is null, the bitmap is not displayed.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

/**
 * 图片下载完成回调
 */
final class ImageLoadListener implements ImageLoadCallback {

    final DisplayContentImageActivity activity;

    ImageLoadListener(DisplayContentImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Bitmap bitmap,
            ImageTask task) {
        if (task != null) {
            activity.runOnUiThread(new BitmapDisplayRunnable(this, bitmap,
                    task));
        }
    }

    @Override
    public final void onFailed() {
    }
}
