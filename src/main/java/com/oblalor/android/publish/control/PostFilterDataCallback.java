/*
 * Caches the filter data reply without touching the UI. It writes the raw body to a private file
 * only when the reply succeeded, carries data, that data has filter groups, and a body stream
 * exists. Any other reply, and any write error, is dropped silently.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.response.DataResponse;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ApiResult;

final class PostFilterDataCallback extends RequestHandler {
    final PubBaseTemplateActivity activity;

    PostFilterDataCallback(PubBaseTemplateActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        DataResponse dataResponse = (DataResponse) result;
        // Data must be non-null before getFilterGroups can be called on it, so the null check
        // comes first.
        if (dataResponse.isSuccess() && dataResponse.data != null) {
            if (dataResponse.data.getFilterGroups() != null) {
                InputStream inputStream = dataResponse.getBodyStream();
                if (inputStream != null) {
                    try {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(this.activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath());
                        stringBuilder.append(File.separator);
                        // This is the same name BaseFilterDataCallback uses; for example, category
                        // 3 and sub 7 give 3_7_post_filter_data, so both callbacks target one file
                        // per id pair.
                        stringBuilder.append(this.activity.categoryId);
                        stringBuilder.append("_");
                        stringBuilder.append(this.activity.subCategoryId);
                        stringBuilder.append("_post_filter_data");
                        StreamUtils.writeToFile(inputStream, stringBuilder.toString());
                    } catch (IOException iOException) {
                        iOException.printStackTrace();
                    }
                }
            }
        }
    }
}
