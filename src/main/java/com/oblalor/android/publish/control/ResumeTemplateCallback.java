/*
 * Handles the reply to a resume category request. A valid reply becomes the activity's category
 * info, its raw body is cached in a per-category file, and the template is then loaded. An invalid
 * reply shows the submit error dialog instead.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import com.oblalor.android.response.PublishResponse;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class ResumeTemplateCallback extends RequestHandler {
    final PubBaseTemplateActivity activity;

    ResumeTemplateCallback(PubBaseTemplateActivity activity, Class resultClass) {
        super(resultClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        boolean retry = false;
        PublishResponse response = (PublishResponse) result;
        if (response.isValid()) {
            this.activity.categoryInfo = response.publishInfo;
            InputStream inputStream = response.getBodyStream();
            if (inputStream != null) {
                try {
                    // The file name ends with the category id, for example post_resume_data11 for
                    // category 11.
                    StreamUtils.writeToFile(inputStream, this.activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "post_resume_data" + this.activity.categoryId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.activity.loadTemplate();
            return;
        }
        ServiceRequest sr = response.getResult();
        // Only result codes 1 and 3 mark the error as retryable when it is passed to
        // showSubmitErrorDialog.
        if (sr.resultCode == 1 || sr.resultCode == 3) {
            retry = true;
        }
        String message = response.getDisplayError();
        this.activity.showSubmitErrorDialog(message, retry);
    }
}
