/*
 * Cancel button of the dialog shown when the feedback-type list fails to load; it finishes the
 * feedback activity, which it reaches through the callback.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class FeedBackListCancelListener implements DialogInterface.OnClickListener {
    final FeedBackListCallback callback;

    FeedBackListCancelListener(FeedBackListCallback feedBackListCallback) {
        callback = feedBackListCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.activity.finish();
    }
}
