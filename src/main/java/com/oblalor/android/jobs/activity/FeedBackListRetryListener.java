package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.api.RequestSender;

/**
 * Dialog button that retries loading the feedback type list.
 */
final class FeedBackListRetryListener implements DialogInterface.OnClickListener {
    final FeedBackListCallback callback;

    FeedBackListRetryListener(FeedBackListCallback feedBackListCallback) {
        callback = feedBackListCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FeedBackActivity localFeedBackActivity1 = callback.activity;
        // Shows the type loader again while the new request is in flight.
        localFeedBackActivity1.typeLayout.setVisibility(View.VISIBLE);
        RequestSender.getInstance();
        FeedBackActivity localFeedBackActivity2 = callback.activity;
        // Reuses the activity's types callback, so the response is handled exactly as on the first
        // load.
        RequestSender.sendFeedbackRequest(localFeedBackActivity2, "2", null, null, null, callback.activity.typesCallback);
    }
}
