/*
 * Sizes an ImageView to the screen's short side and shows the loaded bitmap at the matching
 * height.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;

final class ImageScaleRunnable
        implements Runnable
{
    final ImageViewBitmapCallback callback;
    final Bitmap bitmap;

    ImageScaleRunnable(ImageViewBitmapCallback callback, Bitmap bitmap)
    {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    public final void run()
    {
        // stretch to screen width, keeping the bitmap's aspect ratio
        ViewGroup.LayoutParams layoutParams = this.callback.imageView.getLayoutParams();
        layoutParams.width = GJApplication.getScreenShortSide();
        // Height uses the same factor as width: a 400x300 bitmap on a 1080-pixel short side gives
        // 300 × 2.7 = 810. Float division keeps the fraction until the final cast.
        layoutParams.height = (int)(this.bitmap.getHeight() * ((float) GJApplication.getScreenShortSide() / this.bitmap.getWidth()));
        // FIT_XY fills exactly these bounds, which already keep the bitmap's aspect ratio.
        this.callback.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.callback.imageView.setImageBitmap(this.bitmap);
    }
}
