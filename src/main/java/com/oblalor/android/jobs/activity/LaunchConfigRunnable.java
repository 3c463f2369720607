/*
 * Enqueues the special config request on the shared queue. Its callback reaches the launch screen
 * through this runnable's activity field.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestQueue;

final class LaunchConfigRunnable implements Runnable
{
	LaunchConfigRunnable(LaunchActivity owner)
	{
		activity = owner;
	}

	final LaunchActivity activity;

	@Override
	public void run()
	{
		ApiRequest request = new ApiRequest();
		request.apiName = "CommonSpecialConfig";
		request.listener = new LaunchConfigCallback(this, ApiResult.class);
		RequestQueue.getInstance().enqueue(request);
	}
}
