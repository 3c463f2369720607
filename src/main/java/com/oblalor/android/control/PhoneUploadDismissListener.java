/*
 * Dismiss listener for a dialog on the photo upload screen; onDismiss has an empty body, so
 * dismissal triggers nothing here.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PhoneUploadDismissListener implements DialogInterface.OnDismissListener {
    final PhoneUploadPhotoActivity activity;

    PhoneUploadDismissListener(PhoneUploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
    }
}
