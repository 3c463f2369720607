/*
 * Handles the reply to a filter-parameter request and saves the raw JSON into the app-private
 * "post_acategories" directory, keyed by the shared area value, the sort type and the template
 * type. The response is copied into a byte stream so it can be parsed, rewound and then written
 * out byte for byte. The key derived from the parsed reply is stored on the activity and decides
 * whether anything is saved. Unlike the category-keyed listener, this one saves whatever category
 * the reply carries.
 */
package com.oblalor.android.template.control;

import android.content.Context;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.model2.FilterResponse;
import com.oblalor.android.data.model2.SearchConstants;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 以城市和排序两个参数加载筛选数据并保存到本地
 */
class FilterParamsHttpListener implements CompletionListener {

    final TemplateActivity activity;

    FilterParamsHttpListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(ServiceRequest request) {
        // Late replies (activity finishing) and replies with no body or userData are ignored.
        if (activity.isFinishing() || request.responseStream == null
                || request.userData == null) {
            return;
        }
        if (!(request.responseStream instanceof InputStream)) {
            return;
        }

        if (request.resultCode == 0) {
            try {
                InputStream dataStream = (InputStream) request.responseStream;
                ByteArrayInputStream bais = StreamUtils.toByteArrayStream(dataStream);
                if (bais.markSupported()) {
                    // Rewinding to the start lets the parser read the buffered bytes now and lets
                    // the writer read them again below.
                    bais.reset();
                    FilterResponse filterResponse = JsonResponseParser.parseTextStream(bais);
                    activity.key = activity.getKey(filterResponse);
                    // An empty key means the reply yielded nothing usable, so no file is written.
                    if (!activity.key.equals("")) {
                        bais.reset();
                        // Example: areaMsi 5, sortType 1 and template_type 0 produce
                        // "5_1_0_post_filter_data"; the same combination overwrites the earlier
                        // file.
                        StreamUtils.writeToFile(bais, activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE)
                                .getAbsolutePath()
                                + File.separator
                                + SearchConstants.areaMsi
                                + "_"
                                + SearchConstants.sortType
                                + "_" + activity.template_type + "_post_filter_data");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.error("SelectedParams", "TO Fecth The SelectedParams IS Failing!");
        }
    }
}
