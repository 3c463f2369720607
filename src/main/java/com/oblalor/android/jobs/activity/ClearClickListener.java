/*
 * Handles a click by replacing the text of JobFulltimeActivity.searchInput with an empty string.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

/**
 * Clears the keyword box of the full-time category search.
 */
final class ClearClickListener implements View.OnClickListener {
    final JobFulltimeActivity activity;

    ClearClickListener(JobFulltimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // setText notifies the box's text watchers, so every watcher sees the emptied text.
        activity.searchInput.setText("");
    }
}
