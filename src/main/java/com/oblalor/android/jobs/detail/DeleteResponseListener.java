/*
 * Handles the reply to a delete request made for WantedJobsFragment. When the request exists and
 * the activity is not finishing, it dismisses the progress dialog. On success it parses the JSON
 * body, toasts the result and sends message 25 to the fragment's handler. On result codes -2 or
 * -3, or any other non-zero code, it restores the list layout and shows an alert.
 */
package com.oblalor.android.jobs.detail;

import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class DeleteResponseListener extends RequestHandler {
    final WantedJobsFragment owner;

    DeleteResponseListener(WantedJobsFragment f) {
        this.owner = f;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!this.owner.wantedJobActivity.isFinishing() && request != null) {
            this.owner.wantedJobActivity.dismissProgressDialog();
            if (request.resultCode == 0) {
                InputStream stream = (InputStream) request.responseStream;
                String body = StreamUtils.readString(stream);
                try {
                    JSONObject jo = new JSONObject(body);
                    // An absent or null Code counts as success.
                    if (jo.isNull("Code")) {
                        this.owner.wantedJobActivity.toast("删除成功！");
                        Message msg = this.owner.handler.obtainMessage(25, 0, 0, null);
                        this.owner.handler.sendMessage(msg);
                        return;
                    }
                    String errorDisplayMsg = jo.optString("Message");
                    // optString returns "" rather than null when there is no message
                    String text = jo.optInt("Code") == 0 && TextUtils.isEmpty(errorDisplayMsg) ? "删除成功！" : errorDisplayMsg;
                    this.owner.wantedJobActivity.toast(text);
                    // Message 25 goes to the handler in both reply branches, whatever the server
                    // said.
                    Message msg = this.owner.handler.obtainMessage(25, 0, 0, null);
                    this.owner.handler.sendMessage(msg);
                } catch (Exception e) {
                }
            } else if (request.resultCode == -2 || request.resultCode == -3) {
                if (!this.owner.wantedJobActivity.isFinishing()) {
                    this.owner.hideEmptyLayout();
                    this.owner.showListLayout();
                    this.owner.wantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else if (!this.owner.wantedJobActivity.isFinishing()) {
                this.owner.hideEmptyLayout();
                this.owner.showListLayout();
                this.owner.wantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
            }
        }
    }
}
