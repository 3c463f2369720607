/*
 * Dialog click listener with an empty onClick, for a button whose only effect is the dialog's own
 * handling.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * 
 *  监听器接口实现
 *  
 */

final class PostContentNoOpListener implements android.content.DialogInterface.OnClickListener {

	final JobsPostContentActivity activity;

	PostContentNoOpListener(JobsPostContentActivity jobsPostContentActivity) {
		activity = jobsPostContentActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
