/*
 * Handles the reply to a single post detail request made for WantedJobsFragment. After the
 * progress dialog closes, a reply without "Code" is parsed into a PostList, and its first post is
 * handed to a new PostPublishController, registered as the activity's result handler and started.
 * When the server sets Code, when the list is null or empty, and on transport errors, message 16
 * with arg1 0 goes to the fragment's handler. Each of these also shows a toast or an alert.
 * Nothing runs once the activity is finishing.
 */
package com.oblalor.android.jobs.detail;

import android.os.Message;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.publish.control.PostPublishController;

/**
 * 根据puid 加载post 的回调
 */
final class PostDetailCallback extends RequestHandler {

    PostDetailCallback(final WantedJobsFragment owner) {
        this.owner = owner;
    }

    private final WantedJobsFragment owner;

    @Override
    public void onComplete(final ServiceRequest request) {
        // 如果当前界面已经关闭，那么不处理
        if (owner.wantedJobActivity.isFinishing()) {
            return;
        }

        // Dismissed before the result is inspected, so the dialog closes on every path past the
        // finishing check, including a null request.
        owner.wantedJobActivity.dismissProgressDialog();

        Message message = null;

        // 处理结果
        if (request != null) {
            final InputStream stream = (InputStream) request.responseStream;
            if (stream != null && request.resultCode == 0) {
                // 解析列表数据
                final String text = StreamUtils.readString(stream);
                try {
                    final JSONObject object = new JSONObject(text);
                    // A present, non-null Code marks a server-side refusal, and its Message is
                    // shown as a toast.
                    if (!object.isNull("Code")) {
                        final String messageText = object.getString("Message");

                        // 显示错误信息
                        owner.wantedJobActivity.toast(messageText);

                        // 更新数据
                        message = owner.handler.obtainMessage(
                                16,
                                0,
                                0,
                                null
                        );

                        owner.handler.sendMessage(
                                message
                        );
                    } else {
                        //读取Post数据
                        stream.reset();
                        // readString has already consumed the stream. It was reset just above, so
                        // parseObjectStream reads the same reply from its start.
                        final PostList postList = JsonResponseParser
                                .parseObjectStream(stream);
                        // A total of 0 counts as no data even if posts is non-empty, and when
                        // several posts arrive only the first one is used.
                        if (null == postList
                                || postList.total == 0
                                || postList.posts == null
                                || postList.posts.isEmpty()) {
                            // 更新数据
                            message = owner.handler.obtainMessage(
                                    16,
                                    0,
                                    0,
                                    null
                            );

                            owner.handler.sendMessage(
                                    message
                            );

                            owner.wantedJobActivity
                                    .showAlertDialog("目前无法获得帖子详情，请稍后再试！");
                            return;
                        }

                        // Cast to PostData2 without a check, so the parsed list must hold
                        // PostData2 entries.
                        final PostData2 postData = (PostData2) postList.posts
                                .get(0);

                        // A null first entry is handled like an empty list: message 16 and the
                        // same unavailable-post alert.
                        if (postData != null) {
                            final PostPublishController controller = new PostPublishController(
                                    owner.wantedJobActivity,
                                    postData.getCategoryId(),
                                    postData.getMajorCategory(),
                                    3,
                                    postData,
                                    false);

                            // Registered on the activity before startPublish is called, so the
                            // controller is already in place when publishing begins.
                            owner.wantedJobActivity.setActivityResultHandler(controller);

                            controller.startPublish();
                        } else {
                            // 更新数据
                            message = owner.handler.obtainMessage(
                                    16,
                                    0,
                                    0,
                                    null
                            );

                            owner.handler.sendMessage(
                                    message
                            );

                            owner.wantedJobActivity
                                    .showAlertDialog("目前无法获得帖子详情，请稍后再试！");
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                // -2 and -3 share the network alert; any other code here, and also a zero code
                // with no stream, gets the maintenance alert.
                if (request.resultCode == -2 || request.resultCode == -3) {
                    if (owner.wantedJobActivity.isFinishing()) {
                        return;
                    }

                    // 更新数据
                    message = owner.handler.obtainMessage(
                            16,
                            0,
                            0,
                            null
                    );

                    owner.handler.sendMessage(
                            message
                    );

                    owner.wantedJobActivity.showAlertDialog(
                            "抱歉，您的网络无法连通，请检查网络设置后重试！"
                    );
                } else {
                    if (owner.wantedJobActivity.isFinishing()) {
                        return;
                    }

                    // 更新数据
                    message = owner.handler.obtainMessage(
                            16,
                            0,
                            0,
                            null
                    );

                    owner.handler.sendMessage(
                            message
                    );

                    owner.wantedJobActivity.showAlertDialog(
                            "抱歉，服务器正在维护，请您稍后重试。"
                    );
                }
            }
        }
    }
}
