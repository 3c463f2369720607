/*
 * Links an image task to the views that show it. Both outcomes are posted to the UI thread of the
 * activity that owns the view, so the view must have an Activity context. A failure changes the
 * view only when an error image was given.
 */
package com.oblalor.android.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageCallbackImpl implements ImageLoadCallback {

    final ImageManager manager;
    final ImageView view;
    final ImageTask task;
    final ImageView animView;
    /**
     * Error image, either an Integer resource id or a Bitmap; PlaceholderApplyTask ignores any
     * other type.
     */
    final Object placeholder;

    ImageCallbackImpl(ImageManager manager, ImageView view, ImageTask task, ImageView animView, Object placeholder) {
        this.manager = manager;
        this.view = view;
        this.task = task;
        this.animView = animView;
        this.placeholder = placeholder;
    }

    public void onLoaded(Bitmap bitmap, ImageTask task) {
        ((Activity)view.getContext()).runOnUiThread(new BitmapApplyTask(this, bitmap));
    }

    public void onFailed() {
        if (placeholder != null) {
            ((Activity)view.getContext()).runOnUiThread(new PlaceholderApplyTask(this));
        }
    }

}
