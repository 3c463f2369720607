/*
 * Completes the city part of startup. Loaded city data clears cityLoadPending, and the main screen
 * starts once category data is also done. Otherwise the request is queued for retry and the
 * load-failed dialog is shown.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.http.ResponseHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class LaunchDataLoadListener extends ResponseHandler
{
	LaunchDataLoadListener(LaunchActivity owner)
	{
		activity = owner;
	}

	final LaunchActivity activity;

	// 响应回调.
	@Override
	public void onResult(boolean success, ServiceRequest request)
	{
		boolean hit = false;

		if (success)
		{
			// The boolean from loadCityData decides success, so a successful request with no
			// usable city data still counts as failed.
			hit = AppDataUtil.loadCityData(activity, activity.cityInfo);
		}

		if (hit)
		{
			activity.cityLoadPending = false;
			if (activity.cityLoadPending == false && activity.dataLoadPending == false)
			{
				activity.startMainActivity();
			}
		}
		else
		{
			// 加入待处理队列.
			if (activity.pendingTasks.contains(request) == false)
			{
				activity.pendingTasks.add(request);
			}

			if (activity.isFinishing() == false && activity.isFinishing() == false)
			{
				activity.showLoadFailedDialog();
			}
		}
	}
}
