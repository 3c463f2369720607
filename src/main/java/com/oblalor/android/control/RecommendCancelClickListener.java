package com.oblalor.android.control;

import android.view.View;

/**
 * "取消" closes the recommendation.
 */
final class RecommendCancelClickListener implements View.OnClickListener {

    final DonkeyGalleryActivity activity;

    RecommendCancelClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.dismiss();
    }
}
