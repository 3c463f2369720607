/*
 * Submit-button listener for the resume picker dialog. It closes the dialog and uses the
 * activity's pendingCount, set by the Choice listeners, as an index into the resume list. It then
 * applies with the resume at that index.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import java.util.Vector;

import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.ui.NonCancelableDialog;

final class DeliverResumeListener implements View.OnClickListener
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    final NonCancelableDialog dialog;

    final Vector items;

    DeliverResumeListener(PostDetailActivity postDetailActivity, NonCancelableDialog resumeDialog, Vector resumes)
    {
        activity = postDetailActivity;
        dialog = resumeDialog;
        items = resumes;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
        // Bounds check: with 3 resumes and pendingCount 4 nothing is submitted and the failure
        // toast shows instead; a null entry at a valid index is skipped silently.
        if (activity.pendingCount < items.size())
        {
            ResumeItem resume = (ResumeItem) items.get(activity.pendingCount);
            if (resume != null) {
                activity.applyWithResume(resume);
            }
        }
        else {
            activity.toast("投递失败");
        }
    }
}
