/*
 * Loads a company's job list page by page. onLoad advances the request's pageIndex and enqueues
 * it. onHttpComplete turns each reply into a NavigatorResult, caches its posts and hands it to
 * setData. The one request object held here is reused for every page, so its pageIndex acts as the
 * paging cursor. A failed page yields a failure result and moves the cursor back, so the next
 * onLoad asks for that page again.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.loader.DataLoader;
import com.oblalor.android.data.post.NavigatorResult;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.request.CompanyOtherWantedRequest;

final class JobListLoader extends DataLoader implements CompletionListener
{
    final CompanyJobListActivity activity;
    /**
     * Whether more pages follow. It starts true before any reply and is recomputed from every
     * non-cancelled reply.
     */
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
        // A cancelled request produces no result and leaves hasMore and the cursor unchanged.
        if (!serviceRequest.cancelled)
        {
            NavigatorResult navigatorResult = null;
            CompanyOtherWantedRequest companyOtherWantedRequest = (CompanyOtherWantedRequest)serviceRequest;
            ApiResult responseParser = new ApiResult();
            responseParser.setResult(companyOtherWantedRequest);
            // Posts are parsed only from a successful response. A parse that yields null is
            // handled like a failure below.
            if (responseParser.isSuccess())
                navigatorResult = NavigatorResult.fromString(responseParser.getBodyString());
            boolean more;
            // A failed or unparseable response still produces a result, so listeners see the
            // failure. hasMore stays true and the index steps back, so the same page is tried again.
            if (navigatorResult == null)
            {
                navigatorResult = new NavigatorResult();
                navigatorResult.success = false;
                navigatorResult.message = "请求失败";
                // This is read before the decrement on the next line, so the failure result
                // reports the page that was actually requested.
                navigatorResult.pageIndex = companyOtherWantedRequest.pageIndex;
                this.request.pageIndex--;
                more = true;
            }
            else
            {
                navigatorResult.success = responseParser.isSuccess();
                navigatorResult.message = responseParser.getDisplayError();
                navigatorResult.pageIndex = companyOtherWantedRequest.pageIndex;
                // Example: if pageCount gives 3 pages for the total, pageIndex 1 gives more true
                // (1 < 2) and pageIndex 2 gives false.
                int pages = pageCount(navigatorResult.total, companyOtherWantedRequest.pageSize);
                more = navigatorResult.pageIndex < pages - 1;
            }
            this.hasMore = more;
            // Page 0 is treated as the first page, and listeners can reach this loader through
            // source.
            navigatorResult.isFirstPage = (navigatorResult.pageIndex == 0);
            navigatorResult.hasMore = this.hasMore;
            navigatorResult.source = this;
            // Only non-empty post lists are saved, under this loader's key.
            if ((navigatorResult.posts != null) && (navigatorResult.posts.size() > 0))
                PostCache.getInstance().saveAll(getKey(), navigatorResult.posts);
            setData(navigatorResult);
        }
    }

    @Override
    protected final void onLoad()
    {
        // The index is incremented before enqueueing. For the first request to ask for page 0,
        // pageIndex must therefore be -1 beforehand.
        this.request.pageIndex = (1 + this.request.pageIndex);
        RequestQueue.getInstance().enqueue(this.request);
    }

    @Override
    public final String getKey()
    {
        // This key is used for PostCache entries, so it depends on this object's toString().
        return "company_" + toString();
    }
}
