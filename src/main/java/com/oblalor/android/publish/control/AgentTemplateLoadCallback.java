/*
 * Handles the reply to the agent template request. A valid reply is stored in filterResponse,
 * passed to fillTemplateData, written raw to a private cache file, and then followed by
 * initFormChildren. An invalid reply shows showSubmitErrorDialog instead.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.response.DataResponse;

final class AgentTemplateLoadCallback extends RequestHandler {
    final PubAgentTemplateActivity activity;

    AgentTemplateLoadCallback(PubAgentTemplateActivity activity, Class responseClass) {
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
            if (inputStream != null) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    // The path is the app-private post_acategories directory plus
                    // categoryId_subCategoryId_Agent_post_filter_data; for example, ids 5 and 12
                    // give 5_12_Agent_post_filter_data, a name apart from the one
                    // BaseFilterDataCallback writes.
                    stringBuilder.append(this.activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath());
                    stringBuilder.append(File.separator);
                    stringBuilder.append(this.activity.categoryId);
                    stringBuilder.append("_");
                    stringBuilder.append(this.activity.subCategoryId);
                    stringBuilder.append("_Agent_post_filter_data");
                    StreamUtils.writeToFile(inputStream, stringBuilder.toString());
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
            this.activity.initFormChildren();
            return;
        } else {
            boolean canRetry = false;
            ServiceRequest serviceRequest = dataResponse.getResult();
            // The dialog offers retry only for result codes 1 and 3.
            if (serviceRequest.resultCode == 1 || serviceRequest.resultCode == 3)
                canRetry = true;
            String message = dataResponse.getErrorMessage();
            this.activity.showSubmitErrorDialog(message, canRetry);
        }
    }
}
