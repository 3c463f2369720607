/*
 * Resends the full category request when the retry button of the failure dialog is pressed,
 * showing the fragment's loading view first.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.jobs.JobCategoryCache;

final class RetryCategoryListener implements DialogInterface.OnClickListener {
    final CategoryRequestCallback callback;

    RetryCategoryListener(CategoryRequestCallback handler) {
        this.callback = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        callback.fragment.loadingView.setVisibility(View.VISIBLE);
        // The retry sends no version parameter and reports to the fragment's own request handler
        // rather than the stored callback.
        JobCategoryCache.requestWantedTagList(callback.fragment.activity, callback.fragment.requestCallback, null);
    }
}
