/*
 * Continues SearchCityActivity's city change after the category request. On success it starts the
 * last-geography request for selectedCity with a SearchCityLoadCallback. On failure it posts
 * message 2 to the activity's handler.
 */
package com.oblalor.android.jobs.activity;

import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.http.ResultReceiver;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * The chosen city's category list has been asked for, as CityActivity asks for it; once it is in,
 * the city's geography follows, and a failure gives arg1 4 as a failed geography does.
 */
final class SearchCityCategoryCallback
    implements ResultReceiver
{

    SearchCityCategoryCallback(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void deliver(boolean success, ServiceRequest request)
    {
        if (success)
        {
            // selectedCity is read at this moment, so it must still hold the city being loaded.
            AppDataUtil.requestLastGeography(activity.getApplicationContext(), activity.selectedCity, false, new SearchCityLoadCallback(activity));
        } else
        {
            Message message = activity.handler.obtainMessage(2, 4, 0);
            activity.handler.sendMessage(message);
        }
    }

    final SearchCityActivity activity;
}
