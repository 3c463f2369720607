/*
 * Handles the reply to a status-change request for one PostItem in MemberCenterActivity. After
 * clearing the progress dialog, it flips the item's status between 1 and 2 on success and shows
 * any server message. It then redraws the adapter of the published or reviewing tab, chosen by the
 * static currentTab. Failures get an alert dialog.
 */
package com.oblalor.android.myinfo.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.myinfo.publish.PostItem;

final class MemberListLoadCallback extends RequestHandler {
    @Override
    public final void onComplete(ServiceRequest request) {
        if (activity.isFinishing()) {
            return;
        }

        activity.dismissProgressDialog();

        if (request == null) {
            return;
        }

        InputStream rawStream = (InputStream) request.responseStream;
        if (rawStream != null && request.resultCode == 0) {
            // 切换帖子状态
            int status = info.status;
            // Status is toggled in place before the body is read: 1 becomes 2, 2 becomes 1 and
            // other values stay, so the adapters redraw with the new state.
            if (status == 1) {
                info.setStatus(2);
            } else if (status == 2) {
                info.setStatus(1);
            }
            String text = StreamUtils.readString(rawStream);

            try {
                JSONObject jsonObj = new JSONObject(text);
                // A non-null Code means the reply carries a Message to toast. In both cases only
                // tabs 0 and 2 are redrawn, and a JSON failure skips the redraw while the toggled
                // status remains.
                if (!jsonObj.isNull("Code")) {
                    String toastStr = jsonObj.getString("Message");
                    activity.toast(toastStr);
                    if (MemberCenterActivity.currentTab == 0) {
                        activity.publishedFragment.adapter.notifyDataSetChanged();
                    } else if (MemberCenterActivity.currentTab == 2) {
                        activity.reviewingFragment.adapter.notifyDataSetChanged();
                    }
                } else {
                    if (MemberCenterActivity.currentTab == 0) {
                        activity.publishedFragment.adapter.notifyDataSetChanged();
                    } else if (MemberCenterActivity.currentTab == 2) {
                        activity.reviewingFragment.adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
            }

        } else {
            // 请求失败时提示错误
            if (request.resultCode != -2
                    && request.resultCode != -3) {
                // Codes -2 and -3 get the network message. Every other code gets the
                // server-maintenance message, including 0 when the body stream was null.
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            } else {
                if (!activity.isFinishing()) {
                    activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            }
        }
    }

    MemberListLoadCallback(MemberCenterActivity memberCenter, PostItem item) {
        activity = memberCenter;
        info = item;
    }

    final MemberCenterActivity activity;

    final PostItem info;
}
