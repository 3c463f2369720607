/*
 * Dismiss listener for a post content dialog; onDismiss has an empty body, so dismissing runs no
 * extra code here.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class JobsPostContentDismissListener implements android.content.DialogInterface.OnDismissListener
{
	final JobsPostContentActivity activity;
	
	JobsPostContentDismissListener(JobsPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
	}
}
