/*
 * Retry button of the list-failure dialog: it makes the loading layout visible again and resends
 * the feedback-type request, with the activity's typesCallback handling the response.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.api.RequestSender;

final class FeedBackListRetryListener implements DialogInterface.OnClickListener {
    final FeedBackListCallback callback;

    FeedBackListRetryListener(FeedBackListCallback feedBackListCallback) {
        callback = feedBackListCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FeedBackActivity activity = callback.activity;
        activity.typeLayout.setVisibility(View.VISIBLE);
        RequestSender.getInstance();
        FeedBackActivity context = callback.activity;
        RequestSender.sendFeedbackRequest(context, "2", null, null, null, callback.activity.typesCallback);
    }
}
