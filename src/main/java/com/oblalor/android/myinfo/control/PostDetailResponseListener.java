/*
 * Turns the post-detail reply for MemberCenterPostContentActivity into a handler message. It sends
 * 257 with the result code for request failures, 258 with a text for empty replies, and 259 with
 * the adjusted PostData2 on success. Nothing is sent once the activity is finishing. On success it
 * also records the post's category on the activity.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

final class PostDetailResponseListener implements CompletionListener {
    @Override
    public final void onHttpComplete(ServiceRequest request) {
        if (activity.isFinishing()) {
            return;
        }

        if (request.resultCode != 0) { // 失败
            Message postError = new Message();
            postError.what = 257;
            postError.arg1 = request.resultCode;
            activity.handler.sendMessage(postError);
        } else {
            InputStream in = (InputStream) request.responseStream;
            PostList list = JsonResponseParser.parseObjectStream(in);
            if (list == null || list.total == 0 || list.posts == null
                    || list.posts.isEmpty()) { // 失败
                Message postError = new Message();
                postError.what = 258;
                postError.obj = "无法获得帖子详情";
                activity.handler.sendMessage(postError);
            } else {
                PostData2 detail = (PostData2) list.posts.get(0);
                activity.categoryId = detail.getCategoryId();
                // 设置浏览次数
                if (activity.viewTimes != -1) {
                    detail.putField("view_times", String
                            .valueOf(activity.viewTimes));
                }

                // The sort-index checks run in order, so the agent check wins: a category 8 post
                // opened with from set to extra_from_agent ends with sort index 3, not 2.
                if (activity.categoryId == 8 || activity.categoryId == 11) {
                    detail.setSortIndex(2);
                }
                // 当前来自经纪人
                if (activity.from != null
                        && activity.from
                        .equals("extra_from_agent")) {
                    detail.setSortIndex(3);
                }
                // 获得帖子数据成功
                Message gotPost = new Message();
                gotPost.what = 259;
                gotPost.obj = detail;
                activity.handler.sendMessage(gotPost);
            }
        }
    }

    PostDetailResponseListener(MemberCenterPostContentActivity a) {
        activity = a;
    }

    final MemberCenterPostContentActivity activity;
}
