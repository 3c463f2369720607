/*
 * Receives the filter options API result for the house list activity and, when the response
 * reports success, hands its options to the activity to show; an unsuccessful result is ignored.
 */
package com.oblalor.android.control;

import com.oblalor.android.response.FilterOptionsResponse;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class HouseListCallback extends RequestHandler
{
  final HouseListActivity activity;

  HouseListCallback(HouseListActivity activity, Class responseClass)
  {
    // The response class passed in decides what onApiResult receives.
    super(responseClass);
    this.activity = activity;
  }

  @Override
  public final void onApiResult(ApiResult apiResult)
  {
    // Any other result type would throw ClassCastException here.
    FilterOptionsResponse filterOptionsResponse = (FilterOptionsResponse)apiResult;
    if (filterOptionsResponse.isSuccess())
      this.activity.showFilters(filterOptionsResponse.options);
  }
}
