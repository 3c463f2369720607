/*
 * Dialog button that opens the system wireless settings and sets the launch screen's shouldRefresh
 * flag.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class LaunchNetworkSettingsListener implements DialogInterface.OnClickListener
{
	LaunchNetworkSettingsListener(LaunchUserIdCallback owner)
	{
		callback = owner;
	}

	final LaunchUserIdCallback callback;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 跳转到网络设置界面.
		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK makes the settings screen start in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		callback.activity.startActivity(intent);
		callback.activity.shouldRefresh = true;
	}
}
