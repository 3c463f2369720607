/*
 * Background thread that loads data for the activity's selected city. On success it saves the city
 * info and posts message 2 with arg1 3, so SearchCityHandler applies the city on the handler's
 * thread. On failure it calls saveSelectedCity and posts nothing.
 */
package com.oblalor.android.jobs.activity;

import android.os.Message;

import com.oblalor.android.AppDataUtil;

final class SearchCityLoadThread extends Thread
{

    SearchCityLoadThread(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void run()
    {
        if (AppDataUtil.loadCityData(activity.getApplicationContext(), activity.selectedCity))
        {
            AppDataUtil.saveCityInfo(activity.getApplicationContext(), activity.selectedCity);
            Message message = activity.handler.obtainMessage(2, 3, 0);
            message.obj = activity.selectedCity;
            activity.handler.sendMessage(message);
            return;
        } else
        {
            activity.saveSelectedCity();
            return;
        }
    }

    final SearchCityActivity activity;
}
