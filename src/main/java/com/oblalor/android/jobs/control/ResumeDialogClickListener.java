/*
 * Dialog button handler that opens the resume editor for the JobsPostDetailActivity held by the
 * ResumeCheckCallback, through createResume with type 4.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class ResumeDialogClickListener implements DialogInterface.OnClickListener {
	final ResumeCheckCallback activity;

	ResumeDialogClickListener(ResumeCheckCallback activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		JobsPostDetailActivity.createResume(activity.activity, 4);
	}
}
