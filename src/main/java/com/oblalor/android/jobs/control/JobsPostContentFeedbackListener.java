/*
 * Dialog button handler that passes the activity's feedbackContact and feedbackContent to
 * AppDataUtil.savePhoneContent with "feedback" as the third argument, reading both fields at click
 * time.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

import com.oblalor.android.AppDataUtil;

final class JobsPostContentFeedbackListener implements android.content.DialogInterface.OnClickListener
{
	final JobsPostContentActivity activity;
	
	JobsPostContentFeedbackListener(JobsPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		AppDataUtil.savePhoneContent(activity.feedbackContact, activity.feedbackContent, "feedback");
	}
}
