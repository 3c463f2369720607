/*
 * Click handler for the resume tab of MyWantedJob: it logs an analytics event only when the
 * application is initialized, records user trace 453 on every click, and moves the pager to page
 * 0.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class MyWantedJobResumeListener implements android.view.View.OnClickListener
{
	final MyWantedJob job;
	
	MyWantedJobResumeListener(MyWantedJob job)
	{
		this.job = job;
	}

	@Override
	public final void onClick(View v)
	{
		if(GJApplication.initialized)
			MobclickAgent.onEvent(job, "MyInformation_bn_my_resume");

		ClientApplication.getErrorReporter().recordUserTrace(453);

		job.pager.setCurrentItem(0);
	}
}
