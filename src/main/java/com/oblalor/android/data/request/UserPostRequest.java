/*
 * Loads one phone number's posts page by page through DataLoader. start calls the inherited flush;
 * onLoad advances pageIndex and enqueues the request; onHttpComplete builds a NavigatorResult and
 * hands it to setData. isReady reports hasMore, and clear returns to the state before the first
 * page.
 */
package com.oblalor.android.data.request;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.data.loader.DataLoader;
import com.oblalor.android.data.post.NavigatorResult;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Pages through the posts published under one phone number (GetPostsByPhone), delivering a
 * NavigatorResult per page. start() asks for the next page.
 */
public final class UserPostRequest extends DataLoader implements CompletionListener {

    public String phoneNumber;
    /**
     * Used only in the cache key; the request itself does not send it.
     */
    public int categoryId = -1;
    public int pageSize = 20;

    /**
     * -1 means no page has been loaded yet, so the first onLoad asks for page 0.
     */
    private int pageIndex = -1;
    private boolean hasMore = true;

    public final void start() {
        flush();
    }

    @Override
    protected final void onLoad() {
        // Advanced before the request is sent; the completion path rolls it back on cancel or
        // failure, so the next load repeats the same page.
        pageIndex++;
        ServiceRequest request = new ServiceRequest(0, ApiRequests.getPostsByPhone(GJApplication.getInstance(),
                phoneNumber, pageIndex, pageSize, null));
        request.setListener(this);
        RequestQueue.getInstance().enqueue(request);
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        if (request.cancelled) {
            // The guard keeps the index from dropping below -1.
            if (pageIndex >= 0) {
                pageIndex--;
            }
            return;
        }
        ApiResult result = new ApiResult();
        result.setResult(request);
        NavigatorResult results = null;
        if (result.isSuccess()) {
            results = NavigatorResult.fromString(result.getBodyString());
        }
        if (results == null) {
            results = new NavigatorResult();
            results.success = false;
            results.message = "请求失败";
        } else {
            results.success = true;
            // hasMore stays true while pageIndex is below the last index; for example, if
            // pageCount returns 3, pages 0 and 1 keep it true and page 2 ends it.
            hasMore = pageIndex < pageCount(results.total, pageSize) - 1;
            if (results.posts != null && results.posts.size() > 0) {
                // Only non-empty pages are cached, under the same key getKey returns.
                PostCache.getInstance().saveAll(getKey(), results.posts);
            }
        }
        results.pageIndex = pageIndex;
        results.isFirstPage = pageIndex == 0;
        // On failure hasMore keeps its previous value, so a failed page does not end paging.
        results.hasMore = hasMore;
        results.source = this;
        // A failed page is still delivered with its own pageIndex and only then rolled back, so
        // the receiver sees which page failed and the next load retries it.
        if (!results.success && pageIndex >= 0) {
            pageIndex--;
        }
        setData(results);
    }

    @Override
    public final boolean isReady() {
        return hasMore;
    }

    @Override
    public final void clear() {
        // Also resets paging, so the next load starts again at page 0 with hasMore true.
        super.clear();
        hasMore = true;
        pageIndex = -1;
    }

    @Override
    public final String getKey() {
        // A null phone number appears as "null" in the key.
        return "user_posts_" + phoneNumber + "_" + categoryId;
    }
}
