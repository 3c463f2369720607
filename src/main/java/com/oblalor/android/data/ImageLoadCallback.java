/*
 * Receives the outcome of an image task: either the bitmap with its task, or a failure with no
 * detail.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;

public interface ImageLoadCallback {

    void onLoaded(Bitmap bitmap, ImageTask task);

    void onFailed();

}
