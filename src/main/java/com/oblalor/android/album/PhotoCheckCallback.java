/*
 * Lets PhotoGridAdapter pass tick taps on to its owner.
 */
package com.oblalor.android.album;

import android.widget.ImageView;

/**
 * Told when the tick of a photo in the grid is tapped.
 */
interface PhotoCheckCallback {
    void onPhotoChecked(ImageView checkView, String filePath);
}
