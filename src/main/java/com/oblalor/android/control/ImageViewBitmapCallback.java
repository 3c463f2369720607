/*
 * Image load callback for one ImageView of HelloNewYearActivity.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

final class ImageViewBitmapCallback
        implements ImageLoadCallback
{
    final HelloNewYearActivity activity;
    final ImageView imageView;

    ImageViewBitmapCallback(HelloNewYearActivity activity, ImageView imageView)
    {
        this.activity = activity;
        this.imageView = imageView;
    }

    public final void onFailed()
    {
        // A failure clears the activity's flagLoaded.
        this.activity.flagLoaded = false;
    }

    public final void onLoaded(Bitmap bitmap, ImageTask task)
    {
        // The view change is posted through runOnUiThread so that it touches the view on the UI
        // thread; the task argument is not used.
        this.activity.runOnUiThread(new ImageScaleRunnable(this, bitmap));
    }
}
