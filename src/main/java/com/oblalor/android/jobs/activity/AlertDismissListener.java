/*
 * Dialog button listener that ResumeLoadCallback passes with its network-error alert; its onClick
 * takes no action of its own.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class AlertDismissListener implements DialogInterface.OnClickListener
{

    /**
     * 父节点
     */
    final ResumeLoadCallback parent;

    AlertDismissListener(ResumeLoadCallback resumeLoadCallback)
    {
        parent = resumeLoadCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
