/*
 * Processes the server reply to the upload verification request and turns it into handler messages
 * for the upload screen. A missing reply body leads to message 68 when resultCode is 2 and to
 * message 66 otherwise; the handler shows these as server or network error dialogs. A parsed reply
 * with status 0 clears the photo list and stores remain_nums as the number of photos still
 * allowed. It then either reports an invalid code through message 64 when that number is 0, or
 * caps the adapter and opens the camera picker. A non-zero status also sends message 64.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.camera.CameraPicker;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;
import java.util.HashMap;

final class PhoneUploadVerifyCallback implements CompletionListener {
    final PhoneUploadPhotoActivity activity;

    PhoneUploadVerifyCallback(PhoneUploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(final ServiceRequest serviceRequest) {
        // A null request or response skips the resultCode check and always reports a network
        // error, after dismissing dialog 57.
        if (serviceRequest == null || serviceRequest.response == null) {
            activity.preDismissDialog(57);
            activity.handler.obtainMessage(66)
                    .sendToTarget();
            return;
        }
        String verify_result;
        HashMap<String, String> uploadResult;
        if (serviceRequest.responseStream == null) {
            if (serviceRequest.resultCode == 2) {
                activity.handler.obtainMessage(68)
                        .sendToTarget();
            } else {
                activity.handler.obtainMessage(66)
                        .sendToTarget();
            }
        } else {
            verify_result = StreamUtils.readString((InputStream) serviceRequest.responseStream);
            if (!TextUtils.isEmpty(verify_result)) {
                // A null map from the helper's parser is reported through message 66, the same way
                // as a network error.
                uploadResult = activity.uploadHelper.parser(verify_result);
                if (uploadResult != null) {// 判断服务器返回的JSON是否正确
                    if (activity
                            .parseIntSafe(uploadResult.get("status")) == 0) {
                        if (activity.photoList != null) {
                            activity.photoList.clear();
                        }
                        // 重置图片可上传数量
                        activity.uploadState = activity
                                .parseIntSafe(uploadResult
                                        .get("remain_nums"));
                        // uploadState holds remain_nums. For example, 3 caps the adapter at 3 and
                        // passes 3 as photoRemain, while 0 means no more photos may be sent.
                        if (activity.uploadState == 0) {
                            activity.handler
                                    .obtainMessage(64,
                                            "\u9a8c\u8bc1\u7801\u9519\u8bef\u6216\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!")
                                    .sendToTarget();
                        } else {
                            activity.photoAdapter
                                    .setMaxCount(activity.uploadState);
                            // 用户选择上传图片方式
                            Intent intent = new Intent(activity,
                                    CameraPicker.class);
                            intent.putExtra(
                                    "photoRemain",
                                    activity.uploadState);
                            // Request code 1 identifies the picker result when it returns to the
                            // activity.
                            activity.startActivityForResult(
                                    intent,
                                    1);
                        }
                    } else//当验证码错误或失效
                    {
                        activity.handler
                                .obtainMessage(
                                        64,
                                        "\u9a8c\u8bc1\u7801\u9519\u8bef\u6216\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01")
                                .sendToTarget();
                    }
                } else {
                    activity.handler.obtainMessage(66)
                            .sendToTarget();
                }
            } else {
                if (serviceRequest.resultCode == 2) {
                    activity.handler.obtainMessage(68)
                            .sendToTarget();
                } else {
                    activity.handler.obtainMessage(66)
                            .sendToTarget();
                }
            }
            // Dialog 57 is dismissed only after the reply body has been handled.
            activity.preDismissDialog(57);
        }
    }
}
