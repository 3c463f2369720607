/*
 * API callback that caches category data for the activity's categoryId without changing the
 * screen. On success, if the data has groups, it stores the CategoryVersion in AppDataUtil under
 * "last_category_versions_new" plus the id. It also writes the response body to
 * "acategories_data_new" plus the id inside the private "acategories_new" directory.
 */
package com.oblalor.android.control;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.response.StatusResponse;
import com.oblalor.android.data.model2.CategoryVersion;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class SubCategoryCacheCallback extends RequestHandler {
    final SubCategoryListActivity activity;

    SubCategoryCacheCallback(SubCategoryListActivity activity,
            Class resultClass) {
        super(resultClass);
        this.activity = activity;

    }

    @Override
    public final void onApiResult(ApiResult result) {
        CategoryVersion categoryVersion;
        StatusResponse categoryInfo = (StatusResponse) result;
        if (!categoryInfo.isSuccess())
            return;
        categoryVersion = categoryInfo.data;
        // When groups is null, nothing is stored, so any earlier cache entry for this id stays as
        // it was.
        if (categoryVersion.getGroups() == null)
            return;

        AppDataUtil.put("last_category_versions_new"
                + this.activity.categoryId, categoryVersion);

        InputStream stream = categoryInfo.getBodyStream();

        try {
            // A write error is only printed, and by then the AppDataUtil entry has already been
            // stored.
            StreamUtils.writeToFile(
                    stream,
                    new File(
                            this.activity.mContext.getDir("acategories_new", Context.MODE_PRIVATE),
                            "acategories_data_new" + this.activity.categoryId)
                            .getAbsolutePath());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
