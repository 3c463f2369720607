/*
 * Receives the subcategory load result for RssSubCategroyActivity and does nothing once the
 * activity is finishing. A VersionedFilter response goes to showPage. Any other response, null
 * included, restores the content view and shows a load-failed alert.
 */
package com.oblalor.android.rss.control;

import com.oblalor.android.StringIds;
import com.oblalor.android.data.model2.VersionedFilter;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class CategoryLoadCallback extends RequestHandler {
    final RssSubCategroyActivity activity;

    CategoryLoadCallback(RssSubCategroyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!this.activity.isFinishing()) {
            if (request.responseStream instanceof VersionedFilter) {
                this.activity.showPage((VersionedFilter) request.responseStream);
            } else {
                this.activity.showContent();
                this.activity.showAlertDialog(this.activity.getString(StringIds.LOAD_FAILED));
            }
        }
    }
}
