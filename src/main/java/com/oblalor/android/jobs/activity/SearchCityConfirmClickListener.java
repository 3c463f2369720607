/*
 * Dialog confirm handler that stores the activity's selected city in AppDataUtil under a freshly
 * generated key and asks the activity to load that city's detail by key; with no selection it does
 * nothing.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import com.oblalor.android.AppDataUtil;

final class SearchCityConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    SearchCityConfirmClickListener(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (activity.selectedCity != null)
        {
            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, activity.selectedCity);
            activity.loadCityDetail(key);
        }
    }

    final SearchCityActivity activity;
}
