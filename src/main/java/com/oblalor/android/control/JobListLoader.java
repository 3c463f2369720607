package com.oblalor.android.control;

import com.oblalor.android.data.loader.DataLoader;
import com.oblalor.android.data.post.NavigatorResult;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.request.CompanyOtherWantedRequest;

/**
 * Pages through a company's other job posts. Each load fetches the next page and publishes a
 * NavigatorResult whose source is this loader.
 */
final class JobListLoader extends DataLoader implements CompletionListener
{
    final CompanyJobListActivity activity;
    private boolean hasMore = true;
    private CompanyOtherWantedRequest request;

    public JobListLoader(CompanyJobListActivity activity, CompanyOtherWantedRequest request)
    {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onHttpComplete(ServiceRequest serviceRequest)
    {
        // Cancelled requests are dropped without calling setData.
        if (!serviceRequest.cancelled)
        {
            NavigatorResult localNavigatorResult = null;
            CompanyOtherWantedRequest localCompanyOtherWantedRequest = (CompanyOtherWantedRequest)serviceRequest;
            ApiResult localResponseParser = new ApiResult();
            localResponseParser.setResult(localCompanyOtherWantedRequest);
            if (localResponseParser.isSuccess())
                localNavigatorResult = NavigatorResult.fromString(localResponseParser.getBodyString());
            boolean bool;
            // A failed or unparseable response still produces a result, so listeners see the
            // failure. hasMore stays true and the index steps back, so the same page is tried again.
            if (localNavigatorResult == null)
            {
                localNavigatorResult = new NavigatorResult();
                localNavigatorResult.success = false;
                localNavigatorResult.message = "请求失败";
                localNavigatorResult.pageIndex = localCompanyOtherWantedRequest.pageIndex;
                this.request.pageIndex--;
                bool = true;
            }
            else
            {
                localNavigatorResult.success = localResponseParser.isSuccess();
                localNavigatorResult.message = localResponseParser.getDisplayError();
                localNavigatorResult.pageIndex = localCompanyOtherWantedRequest.pageIndex;
                int i = pageCount(localNavigatorResult.total, localCompanyOtherWantedRequest.pageSize);
                // More pages remain only while pageIndex is below the last index. With 3 pages,
                // indices 0 and 1 report more and index 2 does not.
                bool = localNavigatorResult.pageIndex < i - 1;
            }
            this.hasMore = bool;
            localNavigatorResult.isFirstPage = (localNavigatorResult.pageIndex == 0);
            localNavigatorResult.hasMore = this.hasMore;
            localNavigatorResult.source = this;
            // Only non-empty pages are cached, under this loader's key.
            if ((localNavigatorResult.posts != null) && (localNavigatorResult.posts.size() > 0))
                PostCache.getInstance().saveAll(getKey(), localNavigatorResult.posts);
            setData(localNavigatorResult);
        }
    }

    @Override
    protected final void onLoad()
    {
        // The index is incremented before each enqueue. A first page at 0, which sets isFirstPage,
        // therefore needs the request to start at -1.
        this.request.pageIndex = (1 + this.request.pageIndex);
        RequestQueue.getInstance().enqueue(this.request);
    }

    @Override
    public final String getKey()
    {
        // This is the cache key used by saveAll, and it depends on this object's toString().
        return "company_" + toString();
    }
}
