/*
 * Handles the reply to the base template's filter data request. A valid reply is kept in
 * filterResponse, fed to fillTemplateData, cached as a raw file, and then followed by
 * initFormChildren. An invalid reply goes to showSubmitErrorDialog, which offers retry only for
 * result codes 1 and 3.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.response.DataResponse;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.ApiResult;

final class BaseFilterDataCallback extends RequestHandler {
    final PubBaseTemplateActivity activity;

    BaseFilterDataCallback(PubBaseTemplateActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        DataResponse dataResponse = (DataResponse) result;
        if (dataResponse.isValid()) {
            this.activity.filterResponse = dataResponse.data;
            this.activity.fillTemplateData(this.activity.filterResponse);
            InputStream inputStream = dataResponse.getBodyStream();
            // With no body stream nothing is cached, but the form is still built.
            if (inputStream != null) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    // The file sits in the app-private post_acategories directory and is keyed by
                    // both ids; for example, category 4 and sub 9 give 4_9_post_filter_data.
                    stringBuilder.append(this.activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath());
                    stringBuilder.append(File.separator);
                    stringBuilder.append(this.activity.categoryId);
                    stringBuilder.append("_");
                    stringBuilder.append(this.activity.subCategoryId);
                    stringBuilder.append("_post_filter_data");
                    StreamUtils.writeToFile(inputStream, stringBuilder.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.activity.initFormChildren();
            return;
        } else {
            boolean canRetry = false;
            ServiceRequest serviceRequest = dataResponse.getResult();
            if ((serviceRequest.resultCode == 1) || (serviceRequest.resultCode == 3)) {
                canRetry = true;
            }
            String message = dataResponse.getErrorMessage();
            this.activity.showSubmitErrorDialog(message, canRetry);
        }
    }
}
