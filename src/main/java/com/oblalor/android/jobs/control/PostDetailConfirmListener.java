/*
 * Dialog button on the post detail screen that starts JobsPostDetailActivity.loadResumes, whatever
 * button index it is attached to.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * 帖子详情点击监听器
 *  
 */
final class PostDetailConfirmListener implements DialogInterface.OnClickListener {

	final JobsPostDetailActivity activity;

	PostDetailConfirmListener(JobsPostDetailActivity jobsPostDetailActivity) {
		activity = jobsPostDetailActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.loadResumes();
	}
}
