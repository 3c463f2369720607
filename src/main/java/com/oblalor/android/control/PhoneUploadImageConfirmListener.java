/*
 * Confirmation handler for opening a photo while an upload runs: it stops the upload and then
 * opens FullImageActivity at the tapped position.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.template.control.FullImageActivity;

final class PhoneUploadImageConfirmListener implements DialogInterface.OnClickListener {
    final PhoneUploadItemClickListener outer;

    final int position;

    PhoneUploadImageConfirmListener(PhoneUploadItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        outer.activity.cancelToast();
        // Only a flag that is still set gets cleared, and only then does updateUploadButton(0)
        // run.
        if (outer.activity.uploadHelper.isUpload) {
            outer.activity.uploadHelper.isUpload = false;
            outer.activity.updateUploadButton(0);
        }
        final Intent intent = new Intent(outer.activity, FullImageActivity.class);
        // The photo list is stored in AppPrefs under a newly generated key, and only that key and
        // the position go in the intent for FullImageActivity to look up.
        final String key = AppPrefs.nextKey();
        AppPrefs.put(key, outer.activity.photoList);
        intent.putExtra("image_data", key);
        intent.putExtra("image_position", position);
        outer.activity.startActivityForResult(intent, 0x63);
    }
}
