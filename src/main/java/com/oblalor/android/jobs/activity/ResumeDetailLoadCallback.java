/*
 * Loads the resume post for MyResumeDetailActivity and shows it. On success the first post of the
 * parsed list is stored in resumeData, and the static helpers showResumeDetail and
 * showDetailLayout fill and reveal the detail view. A failed request or an empty list hides the
 * progress and detail layouts and shows a toast.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.api.JsonResponseParser;

import java.io.InputStream;

final class ResumeDetailLoadCallback extends RequestHandler {
    final MyResumeDetailActivity activity;

    ResumeDetailLoadCallback(MyResumeDetailActivity activitySet) {
        super();
        this.activity = activitySet;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!activity.isFinishing()) {
            if (request.resultCode != 0) {
                activity.progressLayout.setVisibility(View.GONE);
                activity.detailLayout.setVisibility(View.GONE);
                activity.toast("下载数据失败，请检查网络！");
            } else {
                PostList postList = JsonResponseParser.parseObjectStream((InputStream) request.responseStream);
                // total, posts and emptiness are all checked, so a list holding posts but
                // reporting total 0 is treated as empty.
                if (postList != null && postList.total != 0 && postList.posts != null
                        && !postList.posts.isEmpty()) {
                    PostData2 post = (PostData2) postList.posts.get(0);
                    // A null first entry skips display with no toast, and the layouts stay as they
                    // were.
                    if (post != null) {
                        activity.resumeData = post;
                        MyResumeDetailActivity.showResumeDetail(activity);
                        MyResumeDetailActivity.showDetailLayout(activity);
                    }
                } else {
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.detailLayout.setVisibility(View.GONE);
                    activity.toast("无法获得帖子详情");
                }
            }
        }
    }
}
