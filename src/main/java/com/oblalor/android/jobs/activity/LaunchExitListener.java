/*
 * Dialog button that closes the launch screen, reached through the user id callback that built the
 * no-network dialog.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class LaunchExitListener implements DialogInterface.OnClickListener
{
	LaunchExitListener(LaunchUserIdCallback owner)
	{
		callback = owner;
	}

	final LaunchUserIdCallback callback;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 退出.
		callback.activity.finish();
	}
}
