package com.oblalor.android.control;

import com.oblalor.android.data.model2.VersionedFilter;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Loads extra filters; any missing result shows the failure path.
 */
final class MoreFilterCallback extends RequestHandler
{
  final MoreFilterActivity activity;

  MoreFilterCallback(MoreFilterActivity paramMoreFilterActivity)
  {
    this.activity = paramMoreFilterActivity;
  }

  @Override
  public final void onComplete(ServiceRequest paramServiceRequest)
  {
    // Results after finish are dropped.
    if (!this.activity.isFinishing())
    {
      // instanceof is false for null, so the later null check only guards filters.
      if ((paramServiceRequest.responseStream instanceof VersionedFilter))
      {
        VersionedFilter localVersionedFilter = (VersionedFilter)paramServiceRequest.responseStream;
        if ((localVersionedFilter != null) && (localVersionedFilter.filters != null))
        {
          this.activity.filters = localVersionedFilter.filters;
          this.activity.showResultView();
          this.activity.filterPanel.setFilters(localVersionedFilter.filters, this.activity.appliedFilters);
        }
        else
        {
          MoreFilterActivity.showFilterLayout(this.activity);
        }
      }
      else
      {
        MoreFilterActivity.showFilterLayout(this.activity);
      }
    }
  }
}
