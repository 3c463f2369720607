/*
 * Dialog button handler that cancels any toast and finishes the photo upload activity, leaving the
 * upload helper's isUpload flag as it is.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PhoneUploadExitListener implements DialogInterface.OnClickListener {
    final PhoneUploadPhotoActivity activity;

    PhoneUploadExitListener(PhoneUploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.cancelToast();
        activity.finish();
    }
}
