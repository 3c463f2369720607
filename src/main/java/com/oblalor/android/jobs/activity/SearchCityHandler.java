/*
 * Handler that receives city-load results as message 2 and branches on arg1: 3 applies the
 * selected city, and 4 replaces dialog 1 with dialog 2. Other what or arg1 values are ignored, as
 * are all messages once the activity is finishing.
 */
package com.oblalor.android.jobs.activity;

import android.os.Handler;
import android.os.Message;

final class SearchCityHandler extends Handler
{

    SearchCityHandler(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void handleMessage(Message message)
    {
        if (activity.isFinishing())
            return;
        switch (message.what)
        {
        case 2:
            if (message.arg1 == 3)
            {
                SearchCityActivity.applySelectedCity(activity);
                return;
            }
            if (message.arg1 == 4)
            {
            	activity.dismissDialog(1);
            	activity.showDialog(2);
                return;
            }
            break;
        }
    }

    final SearchCityActivity activity;
}
