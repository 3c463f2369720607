/*
 * Click handler for the company tab of the post content screen: it records user trace 446 with the
 * post's category id, logs an analytics event only when the application is initialized, and moves
 * the pager to page 1.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class JobsPostContentCompanyListener implements android.view.View.OnClickListener
{
	final JobsPostContentActivity activity;
	
	JobsPostContentCompanyListener(JobsPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		ClientApplication.getErrorReporter().recordUserTraceWithInfo(446, String.valueOf(activity.jobPost.getCategoryId()));
		
		if(GJApplication.initialized)
			MobclickAgent.onEvent(activity, "FullTimeDetail_bn_company");
		activity.viewPager.setCurrentItem(1);
	}
}
