/*
 * Runnable that hands a loaded bitmap and its image task to showLoadedImage on the listener's
 * activity; all three values are fixed when it is built.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageTask;

final class BitmapDisplayRunnable
    implements Runnable
{

    final ImageLoadListener owner;
    final Bitmap bitmap;
    final ImageTask info;

    BitmapDisplayRunnable(ImageLoadListener owner, Bitmap bitmap, ImageTask info)
    {
        this.owner = owner;
        this.bitmap = bitmap;
        this.info = info;
    }

    @Override
    public final void run()
    {
        owner.activity.showLoadedImage(bitmap, info);
    }
}
