/*
 * Links the phone service to the post content screen: on connect the binder is cast to
 * PhoneServiceBinder, stored as the activity's callTracker, given the activity's UI handler and
 * registered.
 */
package com.oblalor.android.jobs.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneServiceBinder;

final class JobsPostContentServiceConnection implements ServiceConnection
{
	final JobsPostContentActivity activity;
	
	JobsPostContentServiceConnection(JobsPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName)
	{
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder service)
	{
		activity.callTracker = (PhoneServiceBinder)service;
		// setHandler runs before register, so the binder already holds the UI handler when it
		// registers; disconnect clears nothing.
		activity.callTracker.setHandler(activity.uiHandler);
		activity.callTracker.register();
	}
}
