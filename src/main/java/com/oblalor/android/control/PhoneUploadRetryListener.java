/*
 * Dialog button handler on the photo upload screen whose only action, whichever button is pressed,
 * is to call the activity's checkCode.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class PhoneUploadRetryListener implements DialogInterface.OnClickListener {
    final PhoneUploadPhotoActivity activity;

    PhoneUploadRetryListener(PhoneUploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.checkCode();
    }
}
