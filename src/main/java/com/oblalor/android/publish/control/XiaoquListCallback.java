/*
 * Handles the reply to the residential-area list request in two stages: onHttpComplete saves a
 * successful body to activity.cacheFile, then onComplete reads that file back through readCache
 * and either binds the list or shows the empty view. The two stages share nothing but the cache
 * file, and readCache is only called when the request succeeded.
 */
package com.oblalor.android.publish.control;

import android.view.View;

import com.oblalor.android.data.model2.XiaoquList;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

/**
 * Reply to the residential-area list request: the body is kept in the activity's cache file and
 * the list is shown from it; a failed request or an empty body shows the empty message.
 */
final class XiaoquListCallback extends RequestHandler {
    /**
     * Held for the whole request; the cache path and every view change go through it.
     */
    final PickXiaoquActivity activity;

    XiaoquListCallback(PickXiaoquActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(ServiceRequest request) {
        // The body is written to the cache file on the worker thread, before the reply moves to
        // the main thread.
        if (request != null && request.resultCode == 0 && request.responseStream instanceof InputStream) {
            try {
                // A failed write is only logged, so onComplete may then read whatever the file
                // holds, or nothing, and fall to the empty view.
                StreamUtils.writeToFile((InputStream) request.responseStream, activity.cacheFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onHttpComplete(request);
    }

    @Override
    public void onComplete(ServiceRequest request) {
        // A reply that arrives while the screen is closing touches no views.
        if (activity.isFinishing()) {
            return;
        }
        XiaoquList result = null;
        // resultCode 0 is the only success case; any other code, or a null request, leaves result
        // null.
        if (request != null && request.resultCode == 0) {
            result = activity.readCache();
        }
        if (result != null) {
            activity.loadingView.setVisibility(View.GONE);
            activity.indexLayout.setVisibility(View.VISIBLE);
            activity.bindData(result);
        } else {
            activity.loadingView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
