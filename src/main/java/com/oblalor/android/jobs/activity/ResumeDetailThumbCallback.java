/*
 * Handles the reply to a fetch of the resume post. After re-enabling changeButton via message 260
 * and closing the progress dialog, it parses the post list and hands the first post to a new
 * PostPublishController kept in publishResultHandler. Failures and empty lists end with a toast.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.publish.control.PostPublishController;

import java.io.InputStream;

/**
 * Fetches the post again and republishes it through PostPublishController, using request code 102.
 */
final class ResumeDetailThumbCallback extends RequestHandler {
    final MyResumeDetailActivity activity;

    ResumeDetailThumbCallback(MyResumeDetailActivity activitySet) {
        super();
        this.activity = activitySet;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!activity.isFinishing()) {
            // Message 260 is sent on every outcome, so the button becomes clickable again even
            // when the request failed.
            activity.handler.sendEmptyMessage(260);
            activity.dismissProgressDialog();
            if (request.resultCode != 0) {
                activity.toast("下载数据失败，请检查网络！");
            } else {
                PostList postList = JsonResponseParser.parseObjectStream((InputStream) request.responseStream);
                if (postList == null || postList.total == 0 || postList.posts == null
                        || postList.posts.isEmpty()) {
                    activity.toast("无法获得帖子详情");
                    return;
                }
                PostData2 post = (PostData2) postList.posts.get(0);
                Logger.info("详情页图片地址", post.getField("ThumbImageUrls"));
                // The controller gets the activity, the post's category id and major category, the
                // constant 6 and the post itself; it is stored on the activity before the request
                // code is set and publishing starts.
                activity.publishResultHandler = new PostPublishController(activity, post.getCategoryId(),
                        post.getMajorCategory(), 6, post, false);
                activity.publishResultHandler.setResultRequestCode(102);
                activity.publishResultHandler.startPublish();
            }
        }
    }
}
