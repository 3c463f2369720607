package com.oblalor.android.control;

import android.view.View;

/**
 * "确定" closes the wifi hint.
 */
final class WifiOkClickListener implements View.OnClickListener {

    final DonkeyGalleryActivity activity;

    WifiOkClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.dismiss();
    }
}
