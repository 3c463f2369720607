/*
 * Runnable that shows a loaded bitmap in the image view of the listener's activity and hides that
 * activity's loading view. Both steps change views, so it is meant for the UI thread.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Bitmap加载成功Runnable，切到UI线程更新
 */
final class BitmapSetRunnable implements Runnable {
    final BitmapLoadListener holder;
    final Bitmap bitmap;

    BitmapSetRunnable(BitmapLoadListener holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        holder.activity.imageView.setImageBitmap(bitmap);
        holder.activity.loadingView.setVisibility(View.GONE);
    }
}
