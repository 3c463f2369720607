/*
 * Caches the raw body of a successful last-post-templates reply on disk for the agent publish
 * form. It only writes the file and leaves the activity's views and fields alone.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import com.oblalor.android.response.DataResponse;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class AgentTemplateCallback extends RequestHandler {
    final PubAgentTemplateActivity activity;

    AgentTemplateCallback(PubAgentTemplateActivity activity, Class resultClass) {
        super(resultClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        DataResponse response = (DataResponse) result;
        // Failed replies, or ones without filter groups, are skipped, so they do not overwrite a
        // usable cache file.
        if (response.isSuccess() && response.data != null && response.data.getFilterGroups() != null) {
            InputStream inputStream = response.getBodyStream();
            if (inputStream != null) {
                try {
                    // This is the same path that PubAgentTemplateActivity.loadCachedTemplate
                    // reads; for example, category 7 with sub-category 3 gives
                    // 7_3_Agent_post_filter_data.
                    StreamUtils.writeToFile(inputStream, this.activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + this.activity.categoryId + "_" + this.activity.subCategoryId + "_Agent_post_filter_data");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
