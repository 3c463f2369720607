/*
 * Builds the tool box screen from the reply. The activity parses the body into toolsConfig and the
 * loading row is hidden. Then either the retry row is shown, or both grids get ToolsAdapters and
 * the scroll content appears.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.ui.ToolsAdapter;

/**
 * The tool box data: fills both grids and shows them, or the retry row when nothing came.
 */
final class TypeResponseHandler extends RequestHandler {

    final DonkeyGalleryActivity activity;

    TypeResponseHandler(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (activity.isFinishing()) {
            return;
        }
        ApiResult result = new ApiResult();
        result.setResult(request);
        // On failure parseResponse gets null instead of a body; what decides the outcome
        // afterwards is whether toolsConfig holds tools.
        activity.parseResponse(result.isSuccess() ? result.getBodyString() : null);
        activity.loadingLayout.setVisibility(View.GONE);
        // Null and empty tool vectors both lead to the retry row; recommended apps alone are not
        // enough to show the content.
        if (activity.toolsConfig.getTools() == null || activity.toolsConfig.getTools().isEmpty()) {
            activity.retryLayout.setVisibility(View.VISIBLE);
            return;
        }
        // updateNewStates runs before the adapter is built from the same tools vector.
        activity.updateNewStates();
        // The tools adapter gets the activity as its last argument, while the recommend adapter
        // gets null.
        activity.toolsAdapter = new ToolsAdapter(activity, activity.toolsConfig.getTools(), activity);
        activity.toolsGrid.setAdapter(activity.toolsAdapter);
        // Recommended apps are optional; without them the recommend grid keeps whatever adapter it
        // already had.
        if (activity.toolsConfig.getRecommendApps() != null) {
            activity.recommendAdapter = new ToolsAdapter(activity, activity.toolsConfig.getRecommendApps(), null);
            activity.recommendGrid.setAdapter(activity.recommendAdapter);
        }
        activity.contentScroll.setVisibility(View.VISIBLE);
        // Passes -1 here, whereas a tool tap passes 1.
        activity.onImageClick(-1);
    }
}
