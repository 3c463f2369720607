/*
 * Image load callback that hands a loaded bitmap to the UI thread, where BitmapUiRunnable passes
 * it to updateJobPhoto. A failed load does nothing.
 */
package com.oblalor.android.publish.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

final class BitmapLoadListener implements ImageLoadCallback {
    final PubBaseTemplateActivity activity;

    BitmapLoadListener(PubBaseTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Bitmap bitmap, ImageTask imageTask) {
        // The view update is posted through runOnUiThread because the caller's thread is not known
        // here.
        this.activity.runOnUiThread(new BitmapUiRunnable(this, bitmap));
    }

    @Override
    public final void onFailed() {
    }
}
