package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

/**
 * Retry button that calls retry on the activity.
 */
final class ResumeRetryListener
        implements DialogInterface.OnClickListener
{
    final PostDetailActivity activity;

    ResumeRetryListener(PostDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.submitVote();
    }
}
