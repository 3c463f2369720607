/*
 * Dialog button that dismisses noResumeDialog when present, then always opens the resume creator
 * through JobsPostContentActivity.openResumeCreator, even when the dialog reference was null.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * onClick implementation
 *  
 */

final class PostContentDismissListener implements android.content.DialogInterface.OnClickListener {
	final JobsPostContentActivity activity;

	PostContentDismissListener(JobsPostContentActivity jobsPostContentActivity) {
		activity = jobsPostContentActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (activity.noResumeDialog != null) {
			activity.noResumeDialog.dismiss();
		}
		JobsPostContentActivity.openResumeCreator(activity);
	}
}
