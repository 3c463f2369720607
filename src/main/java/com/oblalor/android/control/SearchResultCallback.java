/*
 * Callback for the search list request. A successful body that parseVectorArray turns into a
 * Vector goes to onCategoriesLoaded, and anything else shows state 22.
 */
package com.oblalor.android.control;

import java.io.InputStream;
import java.util.Vector;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.api.JsonResponseParser;

final class SearchResultCallback extends RequestHandler {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        Vector posts = null;
        if ((request.resultCode == 0)
                && (request.responseStream != null)) {
            String str = StreamUtils
                    .readString((InputStream) request.responseStream);
            posts = JsonResponseParser.parseVectorArray(str);
        }

        // A parse that returns null is handled the same way as a failed request.
        if (posts != null) {
            SearchActivity.onCategoriesLoaded(this.activity, posts);
            return;
        }

        this.activity.showState(22);
    }
}
