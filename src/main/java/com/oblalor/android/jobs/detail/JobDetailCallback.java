/*
 * Handles a filters API reply for the owning ChanceFragment. On a successful reply with filters,
 * it caches the response in JobApplication.config if nothing is cached yet, then shows the demand
 * summary built from that cache.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.jobs.JobApplication;
import com.oblalor.android.jobs.response.FiltersResponse;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class JobDetailCallback extends RequestHandler {
	final ChanceFragment owner;

	JobDetailCallback(ChanceFragment fragment, Class sample) {
		super(sample);
		owner = fragment;
	}

	@Override
	public final void onApiResult(ApiResult result) {
		FiltersResponse response = (FiltersResponse) result;
		if (!owner.mainActivity.isFinishing() && response.isSuccess() && response.filters != null) {
			// The first successful response is the one kept, so later replies show the cached
			// filters.
			if (JobApplication.config == null) {
				JobApplication.config = response;
			}
			owner.showDemandSummary(
					JobApplication.config.filters);
		}
	}
}
