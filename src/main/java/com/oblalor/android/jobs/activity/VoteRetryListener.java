/*
 * Dialog click handler that calls submitVote on the PostDetailActivity it was built with.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

/**
 * Retry button of the vote failure dialog: submits the vote again.
 */
final class VoteRetryListener
        implements DialogInterface.OnClickListener
{
    final PostDetailActivity activity;

    VoteRetryListener(PostDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The which argument is ignored, so any dialog button wired to this listener starts a new
        // submission.
        activity.submitVote();
    }
}
