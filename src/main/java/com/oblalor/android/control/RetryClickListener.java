/*
 * Click listener that calls the tool box activity's loadData again. Nothing else changes before
 * the reload.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Tap on the retry row loads the tool box again.
 */
final class RetryClickListener implements View.OnClickListener {

    final DonkeyGalleryActivity activity;

    RetryClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadData();
    }
}
