/*
 * Connects the feedback screen's submit button to FeedBackActivity.submitFeedback.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

/**
 * Click handler of the submit button; it hands the submit to the feedback screen.
 */
final class FeedBackSubmitClickListener implements View.OnClickListener {
    /**
     * The screen whose submitFeedback runs on every click; the clicked view is never read.
     */
    final FeedBackActivity activity;

    FeedBackSubmitClickListener(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    @Override
    public final void onClick(View view) {
        // All submit logic lives in the activity; this listener only forwards the click.
        activity.submitFeedback();
    }
}
