/*
 * Binds a downloaded bitmap to the ImageView carried as the image task's tag, on the UI thread. It
 * also hides the title text that is shown while the placeholder is up.
 */
package com.oblalor.android.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.ViewIds;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.debug.Logger;

final class ImageBindRunnable implements Runnable {
    final Bitmap bitmap;
    final ImageCallbackAdapter callback;
    final ImageTask request;

    ImageBindRunnable(ImageCallbackAdapter imageCallbackAdapter, Bitmap bitmap, ImageTask imageTask) {
        this.callback = imageCallbackAdapter;
        this.bitmap = bitmap;
        this.request = imageTask;
    }

    @Override
    public final void run() {
        // A null bitmap or a task without a view leaves the placeholder and its title as they are.
        if (this.bitmap != null) {
            ImageView image = (ImageView) this.request.tag;
            if (image != null) {
                Logger.info("devuser", "显示时bitmap宽高:" + this.bitmap.getWidth() + ":" + this.bitmap.getHeight());
                Logger.info("devuser", "显示时image宽高:" + image.getWidth() + ":" + image.getHeight());
                ((TextView) ((View) image.getParent()).findViewById(ViewIds.imageTitle)).setVisibility(View.GONE);
                image.setImageBitmap(this.bitmap);
            }
        }
    }
}
