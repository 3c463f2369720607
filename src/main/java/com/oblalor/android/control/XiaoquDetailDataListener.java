/*
 * Handles the xiaoqu detail API reply. On success it stores the response info as the activity's
 * post data, loads the category from the launching intent and shows the detail. On failure it
 * hides the scroll view and the loading layout and shows the empty layout.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.response.XiaoquDetailResponse;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class XiaoquDetailDataListener extends RequestHandler {
	XiaoquDetailDataListener(XiaoquDetailActivity activity, Class resultClass) {
		super(resultClass);
		this.activity = activity;
	}

	@Override
	public final void onApiResult(ApiResult result) {
		XiaoquDetailResponse response = (XiaoquDetailResponse)result;
		
		// postData is stored first, before the category load and the display.
		if (response.isSuccess()) {
			activity.postData = response.info;
			activity.loadCategoryFromIntent(activity.getIntent());
			XiaoquDetailActivity.showDetail(activity, response);
			return;
		}
		
		this.activity.scrollView.setVisibility(View.GONE);
		this.activity.loadingLayout.setVisibility(View.GONE);
		this.activity.emptyLayout.setVisibility(View.VISIBLE);
	}

	final XiaoquDetailActivity activity;
}
