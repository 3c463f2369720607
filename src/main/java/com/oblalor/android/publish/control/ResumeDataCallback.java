/*
 * Handles the resume data reply. When the reply succeeded with publish info and has a body stream,
 * it saves the raw body in the app-private post_acategories directory. In every case it then asks
 * the activity to load the last post templates.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.oblalor.android.response.PublishResponse;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ApiResult;

final class ResumeDataCallback extends RequestHandler {
    final PubBaseTemplateActivity activity;

    ResumeDataCallback(PubBaseTemplateActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        PublishResponse publishResponse = (PublishResponse) result;
        if (publishResponse.isSuccess() && publishResponse.publishInfo != null) {
            InputStream inputStream = publishResponse.getBodyStream();
            if (inputStream != null) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath());
                    stringBuilder.append(File.separator);
                    // The prefix comes before the id with no separator; for example, category 9
                    // gives post_resume_data9.
                    stringBuilder.append("post_resume_data");
                    stringBuilder.append(this.activity.categoryId);
                    StreamUtils.writeToFile(inputStream, stringBuilder.toString());
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
        // This runs after success, failure and a missing stream alike, so the next step never
        // depends on the cache write.
        this.activity.loadLastPostTemplates();
    }
}
