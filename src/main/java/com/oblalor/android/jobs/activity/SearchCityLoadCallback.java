/*
 * Result receiver for a city data request that reports to the activity's handler as message 2. It
 * sends arg1 3, with the selected city as obj, when the request succeeded and
 * AppDataUtil.loadCityData returns true, and arg1 4 in every other case. SearchCityHandler applies
 * the city on 3 and swaps dialogs on 4.
 */
package com.oblalor.android.jobs.activity;

import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.http.ResultReceiver;
import com.oblalor.android.lib.http.ServiceRequest;

final class SearchCityLoadCallback
    implements ResultReceiver
{

    SearchCityLoadCallback(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void deliver(boolean success, ServiceRequest request)
    {
        if (success)
        {
            // Even a successful request is reported as failure (arg1 4) when the city data does not
            // load.
            if (AppDataUtil.loadCityData(activity.getApplicationContext(), activity.selectedCity))
            {
                Message message = activity.handler.obtainMessage(2, 3, 0);
                message.obj = activity.selectedCity;
                activity.handler.sendMessage(message);
            } else
            {
                Message message1 = activity.handler.obtainMessage(2, 4, 0);
                activity.handler.sendMessage(message1);
            }
        } else
        {
            // A failed request skips the load attempt entirely and goes straight to arg1 4.
            Message message2 = activity.handler.obtainMessage(2, 4, 0);
            activity.handler.sendMessage(message2);
        }
    }

    final SearchCityActivity activity;
}
