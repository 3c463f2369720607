/*
 * Dialog button listener that sends the feedback again through the activity's submitFeedback,
 * whichever button index it receives.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * 重新发送
 */
final class FeedBackRetryClickListener implements
        DialogInterface.OnClickListener {

    final FeedBackActivity activity;

    FeedBackRetryClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.submitFeedback();
    }
}
