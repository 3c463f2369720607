/*
 * Confirmation handler for stopping an upload before adding photos: it stops the running upload,
 * then opens CameraPicker with the same extras and request code 1 as a direct tap on the add slot.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.camera.CameraPicker;

final class PhoneUploadStopConfirmListener implements DialogInterface.OnClickListener {
    final PhoneUploadItemClickListener outer;

    PhoneUploadStopConfirmListener(PhoneUploadItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        outer.activity.cancelToast();
        if (outer.activity.uploadHelper.isUpload) {
            outer.activity.uploadHelper.isUpload = false;
            outer.activity.updateUploadButton(0);
        }
        final Intent intent = new Intent(outer.activity, CameraPicker.class);
        intent.putExtra("photoRemain", outer.activity.uploadState);
        // photoList is non-null here, because the item listener shows this dialog only after
        // checking it.
        intent.putExtra("photoCount", outer.activity.photoList.size());
        outer.activity.startActivityForResult(intent, 1);
    }
}
