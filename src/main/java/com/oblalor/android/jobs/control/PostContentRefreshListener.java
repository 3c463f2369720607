/*
 * Confirmation button that submits the resume through the activity's submitResume.
 * PostContentIncognitoListener makes the same call, but here no dialog is closed and no event is
 * recorded first.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * 确认投递简历监听器
 *  
 */

final class PostContentRefreshListener implements android.content.DialogInterface.OnClickListener {
	final JobsPostContentActivity activity;

	PostContentRefreshListener(JobsPostContentActivity jobsPostContentActivity) {
		activity = jobsPostContentActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.submitResume();
	}

}
