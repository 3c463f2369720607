/*
 * Cancel listener for the posting progress dialog: it records a user trace and sets voteDone, so
 * VoteResultCallback ignores a response that arrives after the user cancelled.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class PostCancelListener implements DialogInterface.OnCancelListener
{

    /**
     * 父节点
     */
    final ProgressHandler parent;

    PostCancelListener(ProgressHandler parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(38, "36");
        parent.activity.voteDone = true;
    }
}
