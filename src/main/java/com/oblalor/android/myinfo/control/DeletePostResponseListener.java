/*
 * Handles the server reply to a delete request for MemberCenterActivity. Unless the activity is
 * destroyed, it first posts message 2 with arg1 1 to the activity handler. The reply counts as a
 * success only when it has an InputStream body, result code 0 and a FilterItem as userData. The
 * JSON Code field then picks one of three outcomes. Failed requests store their result code on the
 * activity and show a dialog. Dialog work is posted with runOnUiThread, so it runs on the UI
 * thread whichever thread calls back.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import org.json.JSONObject;

import java.io.InputStream;

import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class DeletePostResponseListener implements CompletionListener {
    @Override
    public final void onHttpComplete(ServiceRequest request) {
        if (activity.destroyed) {
            return;
        }

        Message msgDeleteDialog = new Message();
        msgDeleteDialog.what = 2;
        msgDeleteDialog.arg1 = 1;
        activity.handler.sendMessage(msgDeleteDialog);

        if (request != null && request.responseStream != null
                && request.responseStream instanceof InputStream
                && request.resultCode == 0 && request.userData != null
                && request.userData instanceof FilterItem) {
                try {
                    String text = StreamUtils.readString((InputStream) request.responseStream);
                    JSONObject jsonObj = new JSONObject(text);
                    String codeStr = jsonObj.getString("Code");
                    int i = BitmapUtil.parseInt(codeStr, 1);
                    // Code 0 passes the deleted FilterItem to the handler as message 11, with the
                    // list type from construction in arg1. A negative code shows the server's
                    // Message and Detail, and any positive code shows the generic error dialog.
                    if (i == 0) {
                        FilterItem item = (FilterItem) request.userData;
                        Message message = new Message();
                        message.what = 11;
                        message.obj = item;
                        message.arg1 = requestType;
                        activity.handler.sendMessage(message);
                    } else if (i < 0) {
                        String msg = jsonObj.getString("Message");
                        String detail = jsonObj.getString("Detail");
                        activity.runOnUiThread(new ShowDeleteFailureRunnable(this, msg, detail));
                    } else {
                        activity.runOnUiThread(new ShowLoadErrorRunnable(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else {
            // Result codes 1 and 3 lead to ShowConfirmRunnable. Every other code leads to
            // ShowRetryAlertRunnable, including 0 when the body or userData check failed.
            activity.resultCode = request.resultCode;
            if (activity.resultCode != 3
                    && activity.resultCode != 1) {
                activity.runOnUiThread(new ShowRetryAlertRunnable(this));
            } else {
                activity.runOnUiThread(new ShowConfirmRunnable(this));
            }
        }
    }

    final int requestType;

    DeletePostResponseListener(MemberCenterActivity a, int type) {
        activity = a;
        requestType = type;
    }

    final MemberCenterActivity activity;
}
