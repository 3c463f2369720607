/*
 * Handles the price-trend response for a post detail. The result is cast to XiaoquPriceResponse
 * and stored on the scroll view as trendData, and then the trend chart in the given holder is
 * bound, so trendData is set before bindTrendChart runs.
 */
package com.oblalor.android.ui;

import com.oblalor.android.response.XiaoquPriceResponse;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class DetailLoadCallback extends RequestHandler {
	final PostContentScrollView scrollView;
	final PostContentViewHolder detailView;

	DetailLoadCallback(PostContentScrollView scrollView, Class type, PostContentViewHolder detailView) {
		super(type);
		this.scrollView = scrollView;
		this.detailView = detailView;
	}

	@Override
	public final void onApiResult(ApiResult result) {
		XiaoquPriceResponse response = (XiaoquPriceResponse) result;
		this.scrollView.trendData = response;
		this.scrollView.bindTrendChart(this.detailView);
	}
}
