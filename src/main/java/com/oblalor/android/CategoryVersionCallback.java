/*
 * Completes the category request started by AppDataUtil.requestCategoryList and reports the
 * outcome to an optional ResultReceiver. When the request was made with refreshVersion false, it
 * parses the body as a category list. A non-empty list is stored both under the in-memory key
 * "last_category_versions" and as the serialized acategories_data file that loadCategoriesFromFile
 * reads back.
 */
package com.oblalor.android;

import android.content.Context;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ResultReceiver;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

final class CategoryVersionCallback implements CompletionListener {
    /**
     * Copied from refreshVersion; when true, the body is never read and a successful request alone
     * counts as success.
     */
    final boolean cacheOnly;
    final Context context;
    final ResultReceiver resultHandler;

    CategoryVersionCallback(final boolean refreshVersion, final Context context,
                            final ResultReceiver resultHandler) {
        this.cacheOnly = refreshVersion;
        this.context = context;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void onHttpComplete(final ServiceRequest request) {
        boolean success;

        if (request != null && request.resultCode == 0 && request.responseStream != null) {
            if (!this.cacheOnly) {
                final String resultString = StreamUtils.readString((InputStream) request.responseStream);
                final Vector categories = JsonResponseParser.parseItemList(resultString);
                if (categories != null && categories.size() > 0) {
                    AppDataUtil.put("last_category_versions", categories);
                    final File hitCache = new File(
                            this.context.getDir("acategories", Context.MODE_PRIVATE).getAbsolutePath()
                                    + File.separator
                                    + "acategories_data");
                    DisplayUtil.writeObject(categories, hitCache.getAbsolutePath());
                }

                // Success does not depend on parsing: an empty or unparsable list still reports
                // true and leaves both caches unchanged.
                success = true;
            } else {
                success = true;
            }
        } else {
            success = false;
            Logger.info("DataCore", "检查大小类版本失败");
        }

        if (this.resultHandler != null) {
            // The receiver gets the raw request as well, so it can inspect the response itself.
            this.resultHandler.deliver(success, request);
        }
    }
}
