package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.ui.NonCancelableDialog;

/**
 * Closes the dialog first, then starts the create-resume flow on the activity.
 */
final class DismissAndRetryListener implements View.OnClickListener
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    final NonCancelableDialog dialog;

    DismissAndRetryListener(PostDetailActivity postDetailActivity, NonCancelableDialog resumeDialog)
    {
        activity = postDetailActivity;
        dialog = resumeDialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
        activity.startCreateResume();
    }
}
