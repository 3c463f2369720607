/*
 * Fired by PhotoView only once a tap is confirmed as not a double tap.
 */
package com.oblalor.android.lib.ui.photoview;

/** Told when a PhotoView is tapped once. */
public interface PhotoTapListener {
    void onPhotoTap();
}
