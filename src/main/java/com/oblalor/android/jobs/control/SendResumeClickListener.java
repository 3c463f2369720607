/*
 * Confirm button of the resume chooser. It always dismisses the dialog, and only when a resume has
 * been selected does it mark delivery in progress and send that resume with deliverToResume. With
 * no selection it just closes.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ui.SingleChoiceDialog;

final class SendResumeClickListener implements View.OnClickListener {
	final SingleChoiceDialog dialog;
	final JobsPostDetailActivity activity;

	SendResumeClickListener(JobsPostDetailActivity activity,
			SingleChoiceDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		if (this.activity.selectedResume != null) {
			JobsPostDetailActivity.markDelivering(activity, 1);
			JobsPostDetailActivity.deliverToResume(activity, activity.selectedResume);
		}
	}
}
