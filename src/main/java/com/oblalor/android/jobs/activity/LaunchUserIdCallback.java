/*
 * Fetches the user id at launch in two steps. First, onHttpComplete replaces the raw response
 * stream with the parsed userid string, or null, before the base handler continues. Then
 * onComplete stores the id and starts loading startup data, or shows a network or retry dialog.
 */
package com.oblalor.android.jobs.activity;

import java.io.InputStream;

import org.json.JSONObject;

import android.content.DialogInterface;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * 请求 USER ID 的回调
 */
final class LaunchUserIdCallback extends RequestHandler
{
	LaunchUserIdCallback(LaunchActivity host)
	{
		activity = host;
	}

	final LaunchActivity activity;

	@Override
	public void onHttpComplete(ServiceRequest request)
	{
		if (request.resultCode == 0)
		{
			// plain json text to string.
			String resultString = null;
			String userId = null;
			resultString = StreamUtils.readString((InputStream) request.responseStream);
			// An empty body or invalid JSON leaves userId null, which onComplete treats as
			// failure.
			if (resultString.length() > 0)
			{
				try
				{
					JSONObject jsonObj = new JSONObject(resultString);
					userId = jsonObj.getString("userid");
				}
				catch (Exception e)
				{
					userId = null;
				}
			}
			request.responseStream = userId;
		}
		super.onHttpComplete(request);
	}

	@Override
	public void onComplete(ServiceRequest request)
	{
		String userId = null;
		try
		{
			// When resultCode was not 0, the field may still hold a stream; the cast then fails
			// and the exception is swallowed, leaving userId null.
			userId = (String) request.responseStream;
		}
		catch (Exception e)
		{
		}
		if (userId != null && userId.length() > 0)
		{
			AppDataUtil.setUserId(userId, activity);
			activity.loadStartupData();
		}
		else
		{
			// With no network the user is offered settings or exit; with a network the request is
			// queued for retry.
			if (!NetworkUtil.isNetworkAvailable(activity))
			{
				if (activity.isFinishing() == false)
				{
					DialogInterface.OnClickListener settingsCallback = new LaunchNetworkSettingsListener(this);
					DialogInterface.OnClickListener exitCallback = new LaunchExitListener(this);
					activity.showConfirmDialog("联网失败", "本应用需要联网才能正常使用，是否开启网络？", settingsCallback, exitCallback);
				}
			}
			else
			{
				if (activity.pendingTasks.contains(request) == false)
				{
					activity.pendingTasks.add(request);
				}
				if (activity.isFinishing() == false && !activity.isFinishing())
				{
					activity.showLoadFailedDialog();
				}
			}
		}
	}
}
