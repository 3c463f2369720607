/*
 * Dialog click listener whose onClick does nothing, for a button that needs no action of its own;
 * any closing is left to the dialog itself.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * 
 *  接口实现
 *  
 */

final class PostContentEmptyListener implements android.content.DialogInterface.OnClickListener {

	final JobsPostContentActivity activity;

	PostContentEmptyListener(JobsPostContentActivity jobsPostContentActivity) {
		activity = jobsPostContentActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {

	}
}
