package com.oblalor.android.control;

import android.view.View;

/**
 * "我知道了" closes the notice.
 */
final class NoticeOkClickListener implements View.OnClickListener {

    final DonkeyGalleryActivity activity;

    NoticeOkClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.dismiss();
    }
}
