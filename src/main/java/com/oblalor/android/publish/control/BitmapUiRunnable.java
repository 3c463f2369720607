/*
 * Runnable that holds one loaded bitmap and, when run, passes it together with the listener's
 * activity to the static updateJobPhoto.
 */
package com.oblalor.android.publish.control;

import android.graphics.Bitmap;

final class BitmapUiRunnable implements Runnable {
    final Bitmap bitmap;
    final BitmapLoadListener owner;

    BitmapUiRunnable(BitmapLoadListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        PubBaseTemplateActivity.updateJobPhoto(this.owner.activity, this.bitmap);
    }
}
