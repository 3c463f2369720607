/*
 * Cancel button of the submit-failure dialog; it drops the submission by finishing the feedback
 * activity held by the callback.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class FeedBackSubmitCancelListener implements DialogInterface.OnClickListener {
    final FeedBackSubmitCallback callback;

    FeedBackSubmitCancelListener(FeedBackSubmitCallback feedBackSubmitCallback) {
        callback = feedBackSubmitCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.activity.finish();
    }
}
