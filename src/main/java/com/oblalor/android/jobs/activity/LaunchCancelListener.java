/*
 * Dialog handler that closes the dialog and the launch screen, then shuts down the shared request
 * queue.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import com.oblalor.android.lib.http.RequestQueue;

final class LaunchCancelListener implements DialogInterface.OnClickListener
{
	LaunchCancelListener(LaunchActivity owner)
	{
		activity = owner;
	}

	final LaunchActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// 取消.
		activity.finish();
		// 停止所有请求.
		RequestQueue.getInstance().shutdown();
	}
}
