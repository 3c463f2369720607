/*
 * Dialog button that only dismisses the activity's noResumeDialog when it exists. Unlike
 * PostContentDismissListener, it does not go on to open the resume creator.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * 
 * 点击监听器接口实现
 *  
 */
final class PostContentCancelListener implements android.content.DialogInterface.OnClickListener {
	final JobsPostContentActivity activity;

	PostContentCancelListener(JobsPostContentActivity jobsPostContentActivity) {
		activity = jobsPostContentActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (activity.noResumeDialog != null) {
			activity.noResumeDialog.dismiss();
		}
	}

}
