/*
 * Refreshes the post detail view with stored detail data, ignoring replies meant for any post
 * other than the one now shown.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

final class PostDetailStoreCallback extends RequestHandler {
	final PostDetailActivity activity;
	final String puid;

	PostDetailStoreCallback(PostDetailActivity activity, String puid) {
		this.activity = activity;
		this.puid = puid;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		if (!activity.isFinishing()) {
			// The shown post's id is its store_puid field, or its puid when that field is empty; a
			// reply whose puid differs, for example after paging to another post, is dropped.
			String postPuid = activity.postData.getField("store_puid");
			if (TextUtils.isEmpty(postPuid)) {
				postPuid = activity.postData.getPuid();
			}
			if (postPuid != null && postPuid.equals(puid)) {
				super.onHttpComplete(request);
			}
		}
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		if (request.resultCode == 0
				&& request.responseStream instanceof InputStream) {
			if (!activity.parseDetailResponse(request)) {
				return;
			}
			if (activity.detailView != null) {
				activity.detailView.refreshData(activity.postData);
			}
		}
	}
}
