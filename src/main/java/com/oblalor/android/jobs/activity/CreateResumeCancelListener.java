/*
 * Negative-button listener for the create-resume prompt that ResumeLoadCallback shows when no
 * resumes exist; clicking it takes no further action.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class CreateResumeCancelListener implements DialogInterface.OnClickListener
{

    /**
     * 父节点
     */
    final ResumeLoadCallback parent;

    CreateResumeCancelListener(ResumeLoadCallback resumeLoadCallback)
    {
        parent = resumeLoadCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
