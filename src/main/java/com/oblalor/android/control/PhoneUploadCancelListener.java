/*
 * Cancel listener for a dialog on the photo upload screen; its onCancel body is empty, so
 * cancelling the dialog changes no state.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PhoneUploadCancelListener implements DialogInterface.OnCancelListener {
    final PhoneUploadPhotoActivity activity;

    PhoneUploadCancelListener(PhoneUploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
    }
}
