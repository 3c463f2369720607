/*
 * Handles the response that loads a post for the detail screen: a successful, non-empty reply
 * makes its first post the activity's postData, then reads the category from the launching intent,
 * binds the phone service and calls openCalledComment. A failed or empty reply replaces the
 * refresh and loading views with the empty view.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

final class PostDetailLoadCallback extends RequestHandler {
	final PostDetailActivity activity;

	PostDetailLoadCallback(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		// A response that arrives after the activity began finishing is ignored, so a closing
		// screen's views are never touched.
		if (!activity.isFinishing()) {
			if (request.resultCode == 0) {
				PostList posts = JsonResponseParser.parseObjectStream((InputStream) request.responseStream);
				if (posts != null
						&& posts.posts != null
						&& posts.posts.size() > 0) {
					activity.postData = (PostData2) posts.posts.get(0);
                    activity.loadCategoryFromIntent(activity.getIntent());
                    activity.bindPhoneService();
                    activity.openCalledComment();
				} else {
                    activity.pullRefreshLayout.setVisibility(View.GONE);
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                }
			} else {
                activity.pullRefreshLayout.setVisibility(View.GONE);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
