/*
 * Bound to one RecommendApp when the prompt is built. Confirming closes the prompt and starts the
 * download of that app's name and URL.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.model.RecommendApp;

/**
 * "确定" on a recommended app downloads it and closes the dialog.
 */
final class RecommendOkClickListener implements View.OnClickListener {

    final DonkeyGalleryActivity activity;
    final RecommendApp app;

    RecommendOkClickListener(DonkeyGalleryActivity activity, RecommendApp app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first, so it is gone before the download starts.
        activity.dialog.dismiss();
        activity.downloadApk(app.getName(), app.getDownUrl());
    }
}
