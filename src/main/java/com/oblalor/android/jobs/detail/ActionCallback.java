/*
 * Handles the server reply to a resume status change for one row of WantedJobsFragment, turning it
 * into a message on that fragment's handler plus a toast or an alert. The progress dialog is
 * closed first, then the reply is read as JSON. A non-null "Code" means the server refused the
 * change: its "Message" is toasted and message 16 is sent with the row position. Otherwise message
 * 32 carries the position. Transport failures send message 16 with arg1 0 and show an alert, and
 * nothing is done once the activity is finishing.
 */
package com.oblalor.android.jobs.detail;

import android.os.Message;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * 切换简历状态的回调
 */
final class ActionCallback extends RequestHandler {

    /**
     * The position is kept so the handler message can tell which row this reply belongs to.
     */
    ActionCallback(
            final WantedJobsFragment owner,
            final ResumeItem post,
            final int position
    ) {
        this.owner = owner;
        this.post = post;
        this.position = position;
    }

    private final WantedJobsFragment owner;

    private final ResumeItem post;

    private final int position;

    @Override
    public void onComplete(final ServiceRequest request) {
        // 如果当前界面已经关闭，那么不处理
        if (owner.wantedJobActivity.isFinishing()) {
            return;
        }

        // Runs before any branch, so the dialog closes on every path past the finishing check,
        // including a null request.
        owner.wantedJobActivity.dismissProgressDialog();

        Message message = null;

        // 处理结果
        if (request != null) {
            final InputStream stream = (InputStream) request.responseStream;
            // A missing stream with result code 0 falls to the else branch below. Since 0 is
            // neither -2 nor -3, it is reported as server maintenance.
            if (stream != null && request.resultCode == 0) {
                // 解析列表数据
                final String text = StreamUtils.readString(stream);
                try {
                    final JSONObject object = new JSONObject(text);
                    // JSONObject.isNull is true for an absent key as well as for a JSON null, so
                    // only a reply carrying a real Code value takes the error path.
                    if (!object.isNull("Code")) {
                        final String messageText = object.getString("Message");

                        // 显示错误信息
                        owner.wantedJobActivity.toast(messageText);

                        // 更新数据
                        message = owner.handler.obtainMessage(
                                16,
                                position,
                                0,
                                null
                        );

                        owner.handler.sendMessage(
                                message
                        );
                    } else {
                        // 更新数据
                        message = owner.handler.obtainMessage(
                                32,
                                position,
                                0,
                                null
                        );

                        owner.handler.sendMessage(
                                message
                        );
                    }
                } catch (Exception e) {}
            } else {
                // Codes -2 and -3 both get the network alert; every other code reaching this
                // branch gets the maintenance alert, and both send message 16 with arg1 0.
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
