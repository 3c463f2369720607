/*
 * Retry button handler for a failed hot-category load. It reaches the fragment through the
 * CategoryHttpCallback it was built with, shows the fragment's progress view again, and calls
 * JobCategoryCache.requestHotPv with the fragment's activity and categoryCallback.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.jobs.JobCategoryCache;

/**
 * Shows the spinner again and reissues the hot-category request with the same callback, so a
 * failure can prompt again.
 */
final class HotCategoryRetryDialogListener implements DialogInterface.OnClickListener {
    final CategoryHttpCallback callback;

    HotCategoryRetryDialogListener(CategoryHttpCallback httpcallback) {
        callback = httpcallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.fragment.progressView.setVisibility(View.VISIBLE);
        JobCategoryCache.requestHotPv(callback.fragment.activity,
                callback.fragment.categoryCallback, false);
    }
}
