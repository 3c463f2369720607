/*
 * Timer task that opens the given target screen with its extras, unless the launch screen is
 * already finishing. It runs on the Timer thread.
 */
package com.oblalor.android.jobs.activity;

import android.os.Bundle;

import java.util.TimerTask;

final class LaunchDelayedTask extends TimerTask
{
	LaunchDelayedTask(LaunchActivity host, Class<?> activityClass, Bundle params)
	{
		activity = host;
		targetClass = activityClass;
		extras = params;
	}

	final LaunchActivity activity;
	final Class<?> targetClass;
	final Bundle extras;

	@Override
	public void run()
	{
		if (activity.isFinishing() == false)
		{
			activity.startTargetActivity(targetClass, extras);
		}
	}
}
