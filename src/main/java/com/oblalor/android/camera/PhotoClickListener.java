/*
 * Deletes a photo on click. The view leaves the gallery layout, the URI leaves the picker's list,
 * and the buttons are updated. Then message 1 is sent to the preview's handler.
 */
package com.oblalor.android.camera;

import android.net.Uri;
import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
    final CameraPicker picker;
    final View view;
    final Uri uri;

    PhotoClickListener(CameraPicker picker, View view, Uri uri) {
        this.picker = picker;
        this.view = view;
        this.uri = uri;
    }

    @Override
    public final void onClick(View v) {
        picker.galleryLayout.removePhotoView(view);
        picker.removePhoto(uri);
        picker.updateButtons();
        picker.cameraPreview.getHandler().sendEmptyMessage(1);
    }
}
