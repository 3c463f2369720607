/*
 * Handles the filter request for the more-filter screen. A VersionedFilter response with filters
 * is stored on the activity, the result view is shown, and the panel is filled with those filters
 * and the ones already applied. Any other outcome calls showFilterLayout, and nothing happens once
 * the activity is finishing.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.model2.VersionedFilter;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class MoreFilterCallback extends RequestHandler
{
  final MoreFilterActivity activity;

  MoreFilterCallback(MoreFilterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onComplete(ServiceRequest request)
  {
    if (!this.activity.isFinishing())
    {
      // instanceof is false for null, so a missing response also falls through to
      // showFilterLayout.
      if ((request.responseStream instanceof VersionedFilter))
      {
        VersionedFilter versionedFilter = (VersionedFilter)request.responseStream;
        if ((versionedFilter != null) && (versionedFilter.filters != null))
        {
          this.activity.filters = versionedFilter.filters;
          this.activity.showResultView();
          this.activity.filterPanel.setFilters(versionedFilter.filters, this.activity.appliedFilters);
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
