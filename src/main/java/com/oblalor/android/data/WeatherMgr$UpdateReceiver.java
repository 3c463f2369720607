package com.oblalor.android.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.lib.util.Logger;

public class WeatherMgr$UpdateReceiver extends BroadcastReceiver
{

	public WeatherMgr$UpdateReceiver()
	{
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.debug("common", "UpdateReceiver onReceive");
		// Only this action triggers a refresh. No listener is passed, so none is registered.
		if(WeatherMgr.ACTION_UPDATE_WEATHER.equals(intent.getAction()))
			WeatherMgr.requestWeather(null);
	}
}
