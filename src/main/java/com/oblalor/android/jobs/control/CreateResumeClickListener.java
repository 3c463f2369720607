/*
 * New-resume button of the resume chooser. It dismisses the SingleChoiceDialog first, then opens
 * the resume editor through JobsPostDetailActivity.createResume with type 4, whose result returns
 * under request code 5.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ui.SingleChoiceDialog;

final class CreateResumeClickListener implements View.OnClickListener {
	final SingleChoiceDialog dialog;
	final JobsPostDetailActivity activity;

	CreateResumeClickListener(JobsPostDetailActivity activity,
			SingleChoiceDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		JobsPostDetailActivity.createResume(activity, 4);
	}
}
