/*
 * Request callback that passes a downloaded filter set to the category post list, but only while
 * the activity is not finishing and the response stream is a VersionedFilter.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.model2.VersionedFilter;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class CategoryPostListCallback extends RequestHandler {
    final CategoryPostListActivity activity;

    CategoryPostListCallback(CategoryPostListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onComplete(ServiceRequest r) {
        if (!activity.isFinishing() && r.responseStream instanceof VersionedFilter) {
            activity.applyFilterData((VersionedFilter) r.responseStream);
        }
	}
}
