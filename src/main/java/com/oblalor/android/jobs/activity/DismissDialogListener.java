package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.ui.NonCancelableDialog;

/**
 * Closes the given dialog when clicked. It makes no other change to the activity.
 */
final class DismissDialogListener implements View.OnClickListener
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    final NonCancelableDialog dialog;

    DismissDialogListener(PostDetailActivity postDetailActivity, NonCancelableDialog resumeDialog)
    {
        activity = postDetailActivity;
        dialog = resumeDialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
