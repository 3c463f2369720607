/*
 * When the dialog owned by a JobsPostContentHandler is cancelled, records a user trace and
 * finishes that handler's activity, so cancelling the dialog also leaves the screen.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final JobsPostContentHandler dialogHost;

    DialogCancelListener(JobsPostContentHandler dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(38,
                "36");
        dialogHost.activity.finish();
    }

}
