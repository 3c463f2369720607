/*
 * Completes the category part of startup. When categories are available it clears dataLoadPending,
 * and it starts the main screen once city loading has also finished. Otherwise it queues the
 * request for retry and shows the load-failed dialog.
 */
package com.oblalor.android.jobs.activity;

import java.util.Vector;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.http.ResponseHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class LaunchBusinessLoadListener extends ResponseHandler
{
	LaunchBusinessLoadListener(LaunchActivity host)
	{
		activity = host;
	}

	final LaunchActivity activity;

	// 获取列表数据响应.
	@Override
	public void onResult(boolean success, ServiceRequest request)
	{
		if (activity.isFinishing() == false)
		{
			Vector categoryList = null;

			// Categories are read from the shared data store only on success; a null or empty list
			// counts as failure.
			if (success)
			{
				categoryList = AppDataUtil.getCategories();
			}

			if (categoryList != null && categoryList.size() > 0)
			{
				activity.dataLoadPending = false;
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

				if (activity.isFinishing() == false)
				{
					activity.showLoadFailedDialog();
				}
			}
		}
	}
}
