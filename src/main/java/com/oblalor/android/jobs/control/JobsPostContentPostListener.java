/*
 * Click handler for the post tab: it records user trace 445 with the post's category id, logs an
 * analytics event only when the application is initialized, and moves the pager to page 0.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class JobsPostContentPostListener implements android.view.View.OnClickListener
{
	final JobsPostContentActivity activity;
	
	JobsPostContentPostListener(JobsPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		ClientApplication.getErrorReporter().recordUserTraceWithInfo(445, String.valueOf(activity.jobPost.getCategoryId()));
		if(GJApplication.initialized)
			MobclickAgent.onEvent(activity, "FullTimeDetail_bn_Post");
		activity.viewPager.setCurrentItem(0);
	}
}
