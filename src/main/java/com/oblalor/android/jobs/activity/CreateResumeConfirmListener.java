/*
 * Positive-button listener for the create-resume prompt; it reaches the activity through the
 * ResumeLoadCallback that built it and starts resume creation.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class CreateResumeConfirmListener implements DialogInterface.OnClickListener
{

    /**
     * 父节点
     */
    final ResumeLoadCallback parent;

    CreateResumeConfirmListener(ResumeLoadCallback resumeLoadCallback)
    {
        parent = resumeLoadCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        parent.activity.startCreateResume();
    }
}
