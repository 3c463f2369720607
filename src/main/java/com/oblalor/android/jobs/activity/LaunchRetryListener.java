/*
 * Dialog handler that resubmits every request that failed during startup.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;

final class LaunchRetryListener implements DialogInterface.OnClickListener
{
	LaunchRetryListener(LaunchActivity owner)
	{
		activity = owner;
	}

	final LaunchActivity activity;

	// 用户选择重试时, 重新提交所有待处理请求.
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// 重试.
		RequestQueue queue = RequestQueue.getInstance();
		for (ServiceRequest task : activity.pendingTasks)
		{
			// Each request is reset before it is enqueued again. The list is cleared afterwards,
			// and requests that fail again add themselves back.
			task.reset();
			queue.enqueue(task);
		}
		activity.pendingTasks.clear();
	}
}
