package com.oblalor.android.template.control;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.StringIds;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.model2.SecondCategory;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.File;
import java.io.InputStream;

class TemplateActivity$8 extends RequestHandler {

    final TemplateActivity activity;

    TemplateActivity$8(TemplateActivity templateactivity) {
        activity = templateactivity;
    }

    public void onComplete(ServiceRequest request) {
        // Every failure path clears the template view, closes the progress bar and shows a 10001
        // dialog, which retries doGetPostResumePositionTab.
        if (request == null || request.responseStream == null || !(request.responseStream instanceof InputStream)
                || request.resultCode != 0) {
            activity.mTemplateView.removeAllViews();
            activity.closeProgressBar();
            activity.showConfirmErrorDialog(10001,
                    activity.getResources().getString(StringIds.network_error));
            return;
        }
        try {
            InputStream stream = (InputStream) request.responseStream;
            activity.gJResumePositionConfigFirst = JsonResponseParser.parseArrayStream(stream);
            // An empty item list is treated like a network error, so at least one category is
            // required.
            if ((activity.gJResumePositionConfigFirst == null) || (activity.gJResumePositionConfigFirst.getItems().size() <= 0)) {
                activity.mTemplateView.removeAllViews();
                activity.closeProgressBar();
                activity.showConfirmErrorDialog(10001,
                        activity.getResources().getString(StringIds.network_error));
            } else {
                // Only the first item's cid keys the cache; for cid 11 the key is
                // resumePositionConfig11.
                SecondCategory mSecondCategory = (SecondCategory) activity.
                        gJResumePositionConfigFirst.getItems().get(0);
                if (mSecondCategory != null && !TextUtils.isEmpty(mSecondCategory.getCid())) {
                    AppDataUtil.saveToCache("resumePositionConfig"
                            + mSecondCategory.getCid(), activity.gJResumePositionConfigFirst);
                    // The stream is rewound and written out raw to post_resume_data11 in the
                    // private post_acategories dir, so it must support reset after parsing.
                    stream.reset();
                    StreamUtils.writeToFile(stream, activity.mContext.getDir(
                            "post_acategories",
                            Context.MODE_PRIVATE).getAbsolutePath()
                            + File.separator + "post_resume_data11");
                    // The templates tab loads only after the cache and file writes succeed.
                    activity.doGetPostTemplatesTab();
                } else {
                    activity.mTemplateView.removeAllViews();
                    activity.closeProgressBar();
                    activity
                            .showConfirmErrorDialog(10001,
                                    activity.getResources().getString(StringIds.network_error));
                }
            }
        } catch (Exception ee) {
        }
    }
}
