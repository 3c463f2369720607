/*
 * Handles the reply to a filter-parameter request and caches the raw JSON in the app-private
 * "post_acategories" directory, keyed by the category id found in the reply. The response is
 * buffered into a byte stream so it can be parsed once and then rewound and written to disk
 * unchanged. The key the activity derives from the parsed reply is stored on the activity, and it
 * also decides whether the file is written. A reply whose category id is 0 is parsed but never
 * stored.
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
 * 按类别加载筛选数据，类别为0时不保存
 */
class FilterParamsByCategoryListener implements CompletionListener
{

    final TemplateActivity activity;

    FilterParamsByCategoryListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(ServiceRequest request)
    {
        // Replies that arrive after the activity starts finishing, or that have no body or no
        // userData, are dropped without touching the activity.
        if (activity.isFinishing() || request.responseStream == null || request.userData == null)
        {
            return;
        }
        if (!(request.responseStream instanceof InputStream))
        {
            return;
        }

        if (request.resultCode == 0)
        {
            try
            {
                InputStream dataStream = (InputStream) request.responseStream;
                ByteArrayInputStream bais = StreamUtils.toByteArrayStream(dataStream);
                // The buffered copy supports mark/reset, and reset() returns to the start, so the
                // same bytes can be read twice: once by the parser and once by the file writer.
                if (bais.markSupported())
                {
                    bais.reset();
                    FilterResponse filterResponse = JsonResponseParser.parseTextStream(bais);
                    int cid = filterResponse.getCid();

                    // Category 0 is not cached, and activity.key keeps its previous value in that
                    // case.
                    if(cid != 0)
                    {
                        activity.key = activity.getKey(filterResponse);
                        // getKey returning an empty string means the parsed data gives no usable
                        // key, so nothing is written.
                        if (!activity.key.equals(""))
                        {
                            bais.reset();
                            // The file name joins the category id, the shared sort type and the
                            // template type; for example, cid 12, sortType 2 and template_type 0
                            // give "12_2_0_post_filter_data". A later reply with the same three
                            // values overwrites it.
                            StreamUtils.writeToFile(bais, activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE)
                                    .getAbsolutePath()
                                    + File.separator
                                    + cid + "_" + SearchConstants.sortType + "_" + activity.template_type + "_post_filter_data");
                        }
                    }

                }
            } catch (Exception e)
            {
                // Parse and I/O errors are only printed, so a failed reply leaves the cache and
                // the activity untouched.
                e.printStackTrace();
            }
        } else
        {
            Logger.error("SelectedParams", "TO Fecth The SelectedParams IS Failing!");
        }
    }
}
