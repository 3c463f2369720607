/*
 * Click handler that moves the MyWantedJob pager to page 2, recording user trace 581 only when
 * GJApplication.ready is set, a different flag from initialized.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.GJApplication;

final class MyWantedJobTabListener implements android.view.View.OnClickListener
{
	final MyWantedJob job;
	
	MyWantedJobTabListener(MyWantedJob job)
	{
		this.job = job;
	}

	@Override
	public final void onClick(View v)
	{
		if(GJApplication.ready)
		{
			GJApplication.getErrorReporter().recordUserTrace(581);
		}

		job.pager.setCurrentItem(2);
	}
}
