/*
 * Click handler that starts comment submission by passing the activity to the static
 * JobsActivitySubmitCompanyComment.submitComment; it holds no state beyond that activity.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

final class SubmitCommentClickListener implements android.view.View.OnClickListener
{
	final JobsActivitySubmitCompanyComment activity;
	
	SubmitCommentClickListener(JobsActivitySubmitCompanyComment activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		JobsActivitySubmitCompanyComment.submitComment(activity);
	}
}
