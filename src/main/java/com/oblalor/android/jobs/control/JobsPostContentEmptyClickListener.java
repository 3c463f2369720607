/*
 * Dialog button handler that keeps a reference to the post content activity while its onClick body
 * stays empty, so the button triggers no code from this class.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/***
 * Empty dialog on-click listener, does nothing.
 *
 */
final class JobsPostContentEmptyClickListener implements android.content.DialogInterface.OnClickListener
{
	final JobsPostContentActivity activity;
	
	JobsPostContentEmptyClickListener(JobsPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
