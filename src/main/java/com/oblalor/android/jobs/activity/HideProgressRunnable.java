/*
 * Hides the large progress view of the favourites screen; CollectLoadCallback posts it through
 * runOnUiThread so the view changes on the UI thread.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.jobs.R;

final class HideProgressRunnable implements Runnable {
    final CollectLoadCallback handler;

    HideProgressRunnable(CollectLoadCallback callback) {
        super();
        this.handler = callback;
    }

    public final void run() {
        this.handler.activity.findViewById(R.id.item_progress_large).setVisibility(View.GONE);
    }
}
