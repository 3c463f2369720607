/*
 * Confirm-button handler for a NonCancelableDialog on the post content screen: it dismisses the
 * dialog and then calls JobsPostContentActivity.openResumeCreator() with that activity to start
 * resume creation.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ui.NonCancelableDialog;

final class DialogConfirmClickListener implements android.view.View.OnClickListener {

    final JobsPostContentActivity activity;
    final NonCancelableDialog dialog;

    DialogConfirmClickListener(JobsPostContentActivity activity, NonCancelableDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        JobsPostContentActivity.openResumeCreator(activity);
    }

}
