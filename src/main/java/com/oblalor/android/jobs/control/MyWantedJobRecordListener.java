/*
 * Click handler for the submit-record tab: it logs an analytics event only when the application is
 * initialized, records user trace 454, gives the edit button a new PostEditToggleListener bound to
 * this listener, and moves the pager to page 1.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class MyWantedJobRecordListener implements android.view.View.OnClickListener
{
	final MyWantedJob job;
	
	MyWantedJobRecordListener(MyWantedJob job)
	{
		this.job = job;
	}

	@Override
	public final void onClick(View v)
	{
		if(GJApplication.initialized)
			MobclickAgent.onEvent(job, "MyInformation_bn_SubmitRecord");

		ClientApplication.getErrorReporter().recordUserTrace(454);

		job.editButton.setOnClickListener(new PostEditToggleListener(this));
		job.pager.setCurrentItem(1);
	}
}
