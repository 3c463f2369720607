/*
 * Retry button of the submit-failure dialog; it starts the submission over by calling
 * submitFeedback on the activity held by the callback.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class FeedBackSubmitRetryListener implements DialogInterface.OnClickListener {
    final FeedBackSubmitCallback callback;

    FeedBackSubmitRetryListener(FeedBackSubmitCallback feedBackSubmitCallback) {
        callback = feedBackSubmitCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.activity.submitFeedback();
    }
}
