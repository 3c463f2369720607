/*
 * Dialog button that reports a feedback event through DisplayUtil.trackEvent with the activity's
 * voteContact and voteContent as they are at click time, not when the listener was created.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import com.oblalor.android.lib.debug.DisplayUtil;

final class PostDetailFeedbackClickListener implements DialogInterface.OnClickListener {
    final PostDetailActivity activity;

    PostDetailFeedbackClickListener(PostDetailActivity postDetailActivity) {
        this.activity = postDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DisplayUtil.trackEvent("feedback", activity.voteContact, activity.voteContent);
    }
}
