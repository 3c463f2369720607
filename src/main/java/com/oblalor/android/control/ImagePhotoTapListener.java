/*
 * Photo tap listener that toggles the image viewer's bottom bar the same way the click toggle
 * does: visible becomes GONE, and any other state becomes visible.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.ui.photoview.PhotoTapListener;

final class ImagePhotoTapListener implements PhotoTapListener {

    final DisplayContentImageActivity activity;

    ImagePhotoTapListener(DisplayContentImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPhotoTap() {
        if (activity.bottomBar.getVisibility() == View.VISIBLE) {
            activity.bottomBar.setVisibility(View.GONE);
        } else {
            activity.bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
