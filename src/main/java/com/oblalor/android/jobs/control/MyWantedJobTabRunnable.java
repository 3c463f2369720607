/*
 * Runnable that, when run, moves the MyWantedJob pager to the position captured at construction.
 */
package com.oblalor.android.jobs.control;

final class MyWantedJobTabRunnable implements Runnable
{
	final MyWantedJob job;
	final int position;
	
	MyWantedJobTabRunnable(MyWantedJob job, int position)
	{
		this.job = job;
		this.position = position;
	}

	@Override
	public final void run()
	{
		job.pager.setCurrentItem(position);
	}
}
