/*
 * Handles the category info reply for one category id and ends by reporting to its
 * CategoryListener, passing null when the response is not valid. A valid StatusResponse yields a
 * CategoryVersion, which is stored in AppDataUtil under "last_category_versions_new" followed by
 * the id. The raw body stream, when present, is copied to "acategories_data_new" plus the id in
 * the private "acategories_new" directory.
 */
package com.oblalor.android.data.model2;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.StatusResponse;

final class CategoryCallback extends RequestHandler
{

    CategoryCallback(Class responseClass, int categoryId, CategoryListener categorylistener)
    {
        super(responseClass);
        this.categoryId = categoryId;
        listener = categorylistener;
    }

    public final void onApiResult(ApiResult apiresult)
    {
        StatusResponse response = (StatusResponse)apiresult;
        CategoryVersion categoryversion = null;
        if (response.isValid())
        {
            categoryversion = response.data;
            InputStream inputstream = response.getBodyStream();
            // Example: category id 7 gives the key "last_category_versions_new7", and the file
            // "acategories_data_new7".
            AppDataUtil.put((new StringBuilder("last_category_versions_new")).append(categoryId).toString(), categoryversion);
            if (inputstream != null)
            {
                try
                {
                    StreamUtils.writeToFile(inputstream, GJApplication.getInstance().getDir("acategories_new", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "acategories_data_new" + categoryId);
                }
                catch (IOException ioexception)
                {
                    // A write failure is only logged, and the listener still receives the parsed
                    // version.
                    Logger.logException("GJCategoryObj", ioexception);
                }
            }
        }
        listener.onCategoryLoaded(categoryversion);
    }

    final int categoryId;
    final CategoryListener listener;
}
