/*
 * Dialog button that starts resume creation via JobsPostDetailActivity.createResume with the fixed
 * value 11, whichever button was clicked.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * 帖子详情点击监听器
 *
 */

final class PostDetailDialogListener implements DialogInterface.OnClickListener {

	final JobsPostDetailActivity activity;

	PostDetailDialogListener(JobsPostDetailActivity jobsPostDetailActivity) {
		activity = jobsPostDetailActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		JobsPostDetailActivity.createResume(activity, 11);
	}
}
