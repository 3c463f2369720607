/*
 * Completes a filter request started by CategoryFilterManager. It parses the reply into a
 * VersionedFilter and writes it to the cache file for the same category, major category and
 * arguments. It then marks that path as fetched and hands the filter to the caller through
 * request.responseStream. A non-null callback is called exactly once on success or failure;
 * prefetches pass null and only fill the cache.
 */
package com.oblalor.android.data;

import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.model2.VersionedFilter;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.util.ArrayList;

final class CategoryLoadListener implements CompletionListener {

    final int categoryId;
    final int majorCategoryId;
    final String argsJson;
    final CompletionListener callback;

    CategoryLoadListener(int category, int majorCategory, String jsonArgs, CompletionListener callback) {
        this.categoryId = category;
        this.majorCategoryId = majorCategory;
        this.argsJson = jsonArgs;
        this.callback = callback;
    }

    public void onHttpComplete(ServiceRequest request) {
        final ApiResult result = new ApiResult(request);
        // On a failed or unparseable reply nothing is saved and the callback is called without a filter.
        VersionedFilter filter = null;
        if (result.isSuccess()) {
            String bodyStr = result.getBodyString();
            filter = VersionedFilter.parse(bodyStr);
            if (filter != null) {
                CategoryFilterManager.saveCategory(categoryId, majorCategoryId, argsJson, filter);
                String key = CategoryFilterManager.getCachePath(categoryId, majorCategoryId, argsJson);
                CategoryFilterManager.requestedKeys.add(key);
                if (callback != null) {
                    // Date options are filled only when a caller will use the filter. The copy
                    // already saved gets them again in loadCategory.
                    for (FilterGroup2 group : (ArrayList<FilterGroup2>) filter.filters) {
                        FilterGroup2.fillDateOptions(group, filter.categoryId, filter.defaultIndex);
                    }
                    // The caller reads the parsed filter from responseStream in place of the raw
                    // response.
                    request.responseStream = filter;
                    callback.onHttpComplete(request);
                }
            }
        }
        if (filter == null && callback != null) {
            request.responseStream = null;
            callback.onHttpComplete(request);
        }
    }

}
