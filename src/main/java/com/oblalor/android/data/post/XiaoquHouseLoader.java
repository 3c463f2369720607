/*
 * Loads housing lists for three request kinds and reports each reply as a NavigatorResult. The
 * target field selects the behaviour. onLoad queues target itself, advancing its page index for
 * the paged kinds. onHttpComplete parses the reply with the parser for that kind and updates
 * hasMore. isReady returns hasMore for those kinds and false for anything else. Non-empty post
 * lists are cached under getKey before setData delivers the result.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.data.loader.DataLoader;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.request.HousingRecommendRequest;
import com.oblalor.android.request.MapHousingInfoRequest;
import com.oblalor.android.request.XiaoquDetailRequest;
import com.oblalor.android.response.RelatedHouseResponse;
import com.oblalor.android.response.XiaoquHouseResponse;

public final class XiaoquHouseLoader extends DataLoader implements CompletionListener {

    private boolean hasMore = true;

    /**
     * Must be a XiaoquDetailRequest, HousingRecommendRequest or MapHousingInfoRequest for the
     * loader to act; any other value makes onLoad send nothing and isReady return false.
     */
    public Object target;

    @Override
    public final void onHttpComplete(final ServiceRequest request) {

        if (request.cancelled) {
            return;
        }

        NavigatorResult results = null;

        // The casts of request assume it is the same kind as target, which holds when the reply
        // belongs to the request that onLoad queued.
        if (target instanceof XiaoquDetailRequest) {
            results = new NavigatorResult();
            XiaoquDetailRequest req = (XiaoquDetailRequest) request;
            final XiaoquHouseResponse mResponse = new XiaoquHouseResponse();
            mResponse.setResult(request);
            mResponse.prepare();
            results.pageIndex = req.pageIndex;
            // Detail pages count from 1. With a pageCount of 3, page 2 still has more and page 3
            // is the last, and isFirstPage means page 1.
            int pageCount = pageCount(mResponse.count, req.pageSize);
            hasMore = results.pageIndex < pageCount;
            results.success = mResponse.isSuccess();
            results.message = mResponse.getDisplayError();
            results.isFirstPage = req.pageIndex == 1 ? true : false;
            results.hasMore = hasMore;
            results.source = this;
            results.total = mResponse.count;
            results.posts = mResponse.houses;

        } else if (target instanceof HousingRecommendRequest) {
            results = new NavigatorResult();
            final RelatedHouseResponse mResponse = new RelatedHouseResponse();
            mResponse.setResult(request);
            mResponse.prepare();
            results.success = mResponse.isSuccess();
            results.message = mResponse.getDisplayError();
            results.pageIndex = 0;
            results.isFirstPage = true;
            // Recommendations come in a single reply, so hasMore is cleared and isReady blocks
            // further loads until clear resets it.
            results.hasMore = false;
            results.source = this;
            results.total = mResponse.relatedHouses == null ? 0 : mResponse.relatedHouses.size();
            results.posts = mResponse.relatedHouses;
            hasMore = false;
        } else if (target instanceof MapHousingInfoRequest) {
            MapHousingInfoRequest req = (MapHousingInfoRequest) request;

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
                // Map pages count from 0. A failed reply steps the index back so that the next
                // onLoad retries that page.
                req.pageIndex--;
                hasMore = true;
            } else {
                results.success = result.isSuccess();
                results.message = result.getDisplayError();
                results.pageIndex = req.pageIndex;

                int pageCount = pageCount(results.total, req.pageSize);
                hasMore = results.pageIndex < pageCount - 1;
            }

            results.isFirstPage = results.pageIndex == 0 ? true : false;
            results.hasMore = hasMore;
            results.source = this;
        }

        // results stays null when target matches none of the kinds, and then nothing is cached or
        // delivered.
        if (results != null) {
            if ((null != results.posts) && (results.posts.size() > 0)) {
                PostCache.getInstance().saveAll(getKey(), results.posts);
            }
            setData(results);
        }
    }

    @Override
    protected final void onLoad() {
        if (target instanceof XiaoquDetailRequest) {
            XiaoquDetailRequest req = (XiaoquDetailRequest) target;
            req.pageIndex++;
            RequestQueue.getInstance().enqueue(req);
        } else if (target instanceof HousingRecommendRequest) {
            HousingRecommendRequest req = (HousingRecommendRequest) target;
            RequestQueue.getInstance().enqueue(req);
        } else if (target instanceof MapHousingInfoRequest) {
            MapHousingInfoRequest req = (MapHousingInfoRequest) target;
            req.pageIndex++;
            RequestQueue.getInstance().enqueue(req);
        }
    }

    @Override
    public final boolean isReady() {
        if (target instanceof XiaoquDetailRequest) {
            return hasMore;
        } else if (target instanceof HousingRecommendRequest) {
            return hasMore;
        } else if (target instanceof MapHousingInfoRequest) {
            return hasMore;
        } else {
            return false;
        }
    }

    @Override
    public final void clear() {
        super.clear();
        hasMore = true;
    }

    @Override
    public final String getKey() {
        // The key depends on this loader's toString() rather than on any request.
        // FilterPostLoader, by contrast, keys by its request's cache key.
        return "xiaoqu_post_" + this.toString();
    }
}
