/*
 * Cancel listener for a post content dialog; onCancel has an empty body, so cancelling runs no
 * extra code here.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class JobsPostContentCancelListener implements android.content.DialogInterface.OnCancelListener
{
	final JobsPostContentActivity activity;
	
	JobsPostContentCancelListener(JobsPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
	}
}
