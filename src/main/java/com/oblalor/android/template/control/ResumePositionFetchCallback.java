/*
 * Handles a reply with a resume position config and caches it without touching the UI. The first
 * item of the parsed array is taken as a SecondCategory, and its cid names the in-memory cache
 * key. The raw bytes are always saved to the same fixed file name, whatever that cid is. Every
 * failure, including a non-zero result code or a parse error, is ignored.
 */
package com.oblalor.android.template.control;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.model2.ArrayResponse;
import com.oblalor.android.data.model2.SecondCategory;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.File;
import java.io.InputStream;

class ResumePositionFetchCallback extends RequestHandler {

    final TemplateActivity activity;

    ResumePositionFetchCallback(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(ServiceRequest request) {
        if (activity.isFinishing()) {
            return;
        }
        if (request != null && request.responseStream != null && request.responseStream instanceof InputStream) {
            if (request.resultCode == 0) {
                try {
                    InputStream is = (InputStream) request.responseStream;
                    ArrayResponse mResumePositionConfig = JsonResponseParser.parseArrayStream(is);
                    if (mResumePositionConfig != null && mResumePositionConfig.getItems() != null) {
                        // Only the first item decides the key; an empty item list makes get(0)
                        // throw, the catch below takes it, and nothing is cached.
                        SecondCategory category = (SecondCategory) mResumePositionConfig.getItems().get(0);
                        if (category != null && !TextUtils.isEmpty(category.getCid())) {
                            // Example: a first item with cid "11" is cached under
                            // "resumePositionConfig11".
                            AppDataUtil.put("resumePositionConfig" + category.getCid(), mResumePositionConfig);
                            // The parser has already read the stream, so it must be rewound before
                            // the same bytes are written; a stream that cannot reset throws here
                            // and nothing is written.
                            is.reset();
                            StreamUtils.writeToFile(is, activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE)
                                    .getAbsolutePath()
                                    + File.separator + "post_resume_data11");
                        }
                    }
                } catch (Exception e) {
                }

            }

        }
    }
}
