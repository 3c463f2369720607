/*
 * Dialog button that calls the single value it was built with through
 * JobsPostContentActivity.callPhone, whichever button index was pressed. It is the one-value
 * counterpart of PostContentItemClickListener.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * 选项监听类
 *  
 */

final class PostContentOptionListener implements android.content.DialogInterface.OnClickListener {
	final JobsPostContentActivity activity;
	final String option;

	PostContentOptionListener(JobsPostContentActivity jobsPostContentActivity, String filter) {
		activity = jobsPostContentActivity;
		option = filter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		JobsPostContentActivity.callPhone(activity, option);
	}
}
