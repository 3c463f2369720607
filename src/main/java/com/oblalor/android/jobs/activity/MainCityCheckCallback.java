/*
 * Handles the filter configuration response for MainActivity. A successful response that carries
 * filters becomes the shared JobApplication.config. If that response's "city" filter differs from
 * the locally stored city id, the city filters are refreshed; a missing city filter triggers
 * nothing.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.jobs.JobApplication;
import com.oblalor.android.jobs.response.FiltersResponse;
import com.oblalor.android.jobs.response.FilterItem;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class MainCityCheckCallback extends RequestHandler {
    final MainActivity activity;

    MainCityCheckCallback(MainActivity mainActivity, Class resultClass) {
        super(resultClass);
        activity = mainActivity;
    }

    @Override
    public final void onApiResult(ApiResult apiresult) {
        FiltersResponse response = (FiltersResponse) apiresult;
        if (!activity.isFinishing() && response.isSuccess() && response.filters != null) {
            JobApplication.config = response;
            // The id is compared as a string, so a stored city id of 12 matches a filter value of
            // "12" and no refresh follows.
            String cityId = String.valueOf(AppDataUtil.getCityInfo(activity).cityId);
            FilterItem cityItem = (FilterItem) response.filters.get("city");
            if (cityItem != null && !cityId.equals(cityItem.value))
                MainActivity.refreshCityFilters(activity);
        }
    }
}
