package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import com.oblalor.android.EventTracker;

/**
 * Tracks feedback using the activity's current voteContact and voteContent when the dialog button
 * is pressed.
 */
final class PostDetailFeedbackClickListener implements DialogInterface.OnClickListener {
    final PostDetailActivity activity;

    PostDetailFeedbackClickListener(PostDetailActivity postDetailActivity) {
        this.activity = postDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventTracker.trackEvent(activity.voteContact, activity.voteContent, "feedback");
    }
}
