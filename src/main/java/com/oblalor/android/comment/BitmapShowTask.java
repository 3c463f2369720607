/*
 * Runnable that makes the holder's image view visible and shows the loaded bitmap in it. It
 * touches views, so it must run on the UI thread.
 */
package com.oblalor.android.comment;

import android.graphics.Bitmap;
import android.view.View;

final class BitmapShowTask implements Runnable {
    final ThumbnailLoadCallback holder;
    final Bitmap bitmap;

    BitmapShowTask(ThumbnailLoadCallback holder, Bitmap bitmap) {
        super();
        this.holder = holder;
        this.bitmap = bitmap;
    }

    public final void run() {
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setImageBitmap(bitmap);
    }
}
