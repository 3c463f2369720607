package com.oblalor.android.control;

import com.oblalor.android.response.FilterOptionsResponse;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

/**
 * Applies filter options once the response parses as FilterOptionsResponse.
 */
final class HouseListCallback extends RequestHandler
{
  final HouseListActivity activity;

  HouseListCallback(HouseListActivity paramHouseListActivity, Class paramClass)
  {
    // The response class passed in decides what onApiResult receives.
    super(paramClass);
    this.activity = paramHouseListActivity;
  }

  @Override
  public final void onApiResult(ApiResult paramApiResult)
  {
    FilterOptionsResponse localFilterOptionsResponse = (FilterOptionsResponse)paramApiResult;
    // Failed responses leave the current options unchanged.
    if (localFilterOptionsResponse.isSuccess())
      this.activity.showFilters(localFilterOptionsResponse.options);
  }
}
