/*
 * Search button handler that resolves the typed text to a city entry and then, through CityDao and
 * the entry's code, to a CityInfo. An unmatched name shows the filter warning. A resolved city
 * hides the keyboard, moves its name to the front of the search history, saves the joined history
 * and hands the CityInfo to loadCityDetail through an AppDataUtil key.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model.CityEntry;

final class SearchCitySearchClickListener
    implements android.view.View.OnClickListener
{

    SearchCitySearchClickListener(SearchCityActivity searchCityActivity)
    {
        activity = searchCityActivity;
    }

    public final void onClick(View view)
    {
        CityEntry cityentry = activity.findCityByName(activity.searchInput.getText().toString());
        // An entry with a null or empty name, or a code CityDao cannot resolve, ends without any
        // warning.
        if (cityentry == null)
            activity.filterWarning.setVisibility(View.VISIBLE);
        else
        if (cityentry.name != null && cityentry.name.length() > 0)
        {
            activity.getContentResolver();
            CityInfo cityInfo = CityDao.queryCity(cityentry.code);
            if (cityInfo != null)
            {
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.searchInput.getApplicationWindowToken(), 0);
                // move the chosen city to the top of the search history
                if (activity.historyList.contains(cityInfo.cityName))
                    activity.historyList.remove(cityInfo.cityName);
                // Removing any earlier copy first puts the name at index 0 once, rather than
                // leaving a second copy further down.
                activity.historyList.add(0, cityInfo.cityName);
                activity.searchHistory = activity.joinHistory();
                SearchCityActivity.saveHistory(activity.searchHistory);
                String key = AppDataUtil.nextKey();
                AppDataUtil.put(key, cityInfo);
                activity.loadCityDetail(key);
                return;
            }
        }
    }

    final SearchCityActivity activity;
}
