/*
 * Cancel listener for a DonkeyGalleryActivity dialog: cancelling empties the activity's handler so
 * no queued step runs afterwards.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Backing out of locating or checking drops the pending step.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final DonkeyGalleryActivity activity;

    DialogCancelListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A null token matches everything, so every pending callback and message of this handler
        // is removed.
        activity.handler.removeCallbacksAndMessages(null);
    }
}
