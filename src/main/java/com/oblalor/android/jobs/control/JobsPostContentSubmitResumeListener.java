/*
 * Click handler for the submit button of the resume choice dialog. It dismisses the dialog, logs
 * an analytics event that includes the job category's display name when a category exists, then
 * sends the resume at the activity's resumeIndex and shows a toast for the outcome.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.ui.NonCancelableDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Vector;

final class JobsPostContentSubmitResumeListener implements android.view.View.OnClickListener
{
	final JobsPostContentActivity activity;
	final NonCancelableDialog dialog;
	final Vector resumes;
	
	JobsPostContentSubmitResumeListener(JobsPostContentActivity activity, NonCancelableDialog dialog, Vector resumes)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.resumes = resumes;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();

		HashMap map = new HashMap();
		if (activity.jobCategory != null)
		{
			map.put("小类", activity.jobCategory.getDisplayName());
			if(GJApplication.initialized)
				MobclickAgent.onEvent(activity, "SubmitResume_bn_submit", map);
		}
		else
		{
			if(GJApplication.initialized)
				MobclickAgent.onEvent(activity, "SubmitResume_bn_submit");
		}

		// The option listeners set resumeIndex to 0, 1 or 2; with two resumes and index 2 this
		// check fails and the failure toast is shown.
		if (activity.resumeIndex < resumes.size())
		{
			ResumeItem resumeItem = (ResumeItem)resumes.get(activity.resumeIndex);
			if (resumeItem != null)
			{
				JobsPostContentActivity.sendResume(activity, resumeItem);
				activity.toast("简历已投递");
			}
			else
			{
				activity.toast("投递失败");
			}
		}
		else
		{
			activity.toast("投递失败");
		}
	}
}
