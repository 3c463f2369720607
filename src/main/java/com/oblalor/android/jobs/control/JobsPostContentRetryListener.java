/*
 * Dialog button handler that passes the activity to the static
 * JobsPostContentActivity.submitFeedback on each press; the listener keeps no state of its own.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class JobsPostContentRetryListener implements android.content.DialogInterface.OnClickListener
{
	final JobsPostContentActivity activity;
	
	JobsPostContentRetryListener(JobsPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		JobsPostContentActivity.submitFeedback(activity);
	}
}
