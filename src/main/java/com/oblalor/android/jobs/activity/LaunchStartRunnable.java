/*
 * Runnable that calls the launch screen's first-run check when it runs.
 */
package com.oblalor.android.jobs.activity;

final class LaunchStartRunnable implements Runnable
{
	LaunchStartRunnable(LaunchActivity owner)
	{
		activity = owner;
	}

	final LaunchActivity activity;

	@Override
	public void run()
	{
		activity.checkFirstRun();
	}
}
