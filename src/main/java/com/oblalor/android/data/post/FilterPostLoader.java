/*
 * Pages through search results for one SearchPostsRequest. onLoad advances the request's page
 * index and queues it. onHttpComplete parses the reply into a NavigatorResult, updates hasMore and
 * passes the result to setData. isReady reports whether another page may be loaded. The loader
 * registers itself as the request's listener and reuses that one request object for every page.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.data.loader.DataLoader;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.request.SearchPostsRequest;

public final class FilterPostLoader extends DataLoader implements
		CompletionListener {

	private SearchPostsRequest postRequest = null;

	private boolean hasMore = true;

	public FilterPostLoader(SearchPostsRequest request) {
		postRequest = request;
		request.setListener(this);
	}

	public final SearchPostsRequest getRequest() {
		return postRequest;
	}

	// 服务器请求的回调
	@Override
	public final void onHttpComplete(ServiceRequest request) {

		if (request.cancelled) {
			return;
		}

		NavigatorResult results = null;
		SearchPostsRequest req = (SearchPostsRequest) request;

		ApiResult result = new ApiResult();
		result.setResult(req);
		if (result.isSuccess()) {
			results = NavigatorResult.fromString(result.getBodyString());
		}
		if (results == null) {
			results = new NavigatorResult();
			results.success = false;
			results.message = "请求失败";
			results.pageIndex = req.pageIndex;
			// On failure the page index is stepped back, so the next onLoad, which increments it,
			// asks for the same page again.
			postRequest.pageIndex--;
			hasMore = true;
		} else {
			results.success = result.isSuccess();
			results.message = result.getDisplayError();
			results.pageIndex = req.pageIndex;

			int pageCount = pageCount(results.total, req.pageSize);
			// Pages count from 0. With a pageCount of 3, page 1 still has more and page 2 is the
			// last.
			hasMore = results.pageIndex < pageCount - 1;
		}

		results.isFirstPage = results.pageIndex == 0 ? true : false;
		results.hasMore = hasMore;
		results.source = this;

		if ((null != results.posts) && (results.posts.size() > 0)) {
			String lastPostAtStamp = ((PostData2) results.posts.get(results.posts.size() - 1)).getField("post_at_stamp");
			// The next request is told to fetch posts older than the last one shown: a last
			// post_at_stamp of 1000 sets postAtValue to 999.
			int entStamp = BitmapUtil.parseInt(lastPostAtStamp, 0) - 1;
			postRequest.postAtValue = entStamp;
			PostCache.getInstance().saveAll(postRequest.getCacheKey(), results.posts);
		}

		setData(results);
	}

	@Override
	protected final void onLoad() {
		postRequest.pageIndex++;
		RequestQueue.getInstance().enqueue(postRequest);
	}

	@Override
	public final boolean isReady() {
		return hasMore;
	}

	@Override
	public final void clear() {
		super.clear();
		hasMore = true;
	}

	@Override
	public final String getKey() {
		return this.postRequest.getCacheKey();
	}

}
