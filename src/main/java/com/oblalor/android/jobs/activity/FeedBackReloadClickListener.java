package com.oblalor.android.jobs.activity;

import android.view.View;

/**
 * Click handler that hands the reload action to the feedback screen.
 */
final class FeedBackReloadClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackReloadClickListener(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    @Override
    public final void onClick(View view) {
        // All reload logic lives in the activity; this listener only forwards the click.
        activity.submitFeedback();
    }
}
