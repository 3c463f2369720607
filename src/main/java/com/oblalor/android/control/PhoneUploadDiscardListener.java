/*
 * Dialog button handler that leaves the photo upload screen: it cancels any toast, clears the
 * upload helper's isUpload flag and finishes the activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PhoneUploadDiscardListener implements DialogInterface.OnClickListener {
    final PhoneUploadPhotoActivity activity;

    PhoneUploadDiscardListener(PhoneUploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.cancelToast();
        activity.uploadHelper.isUpload = false;
        activity.finish();
    }
}
