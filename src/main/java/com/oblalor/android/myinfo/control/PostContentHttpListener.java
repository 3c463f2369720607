/*
 * Handles the response to a delete request sent by MemberCenterPostContentActivity. It first sends
 * kind 2 with arg1 1 so PostContentHandler closes the progress dialog. A successful response is
 * read as JSON: Code 0 sends kind 100 with the request's FilterItem, a negative Code shows the
 * server's message, and any other Code shows a status alert. A failed request stores its result
 * code as the retry mode and shows either a retry confirmation or a general alert.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.data.model2.FilterItem;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class PostContentHttpListener implements CompletionListener {

    final MemberCenterPostContentActivity activity;

    PostContentHttpListener(final MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(final ServiceRequest request) {
        // Once the activity is finishing, nothing is sent, not even the dialog-closing message.
        if (activity.isFinishing()) {
            return;
        }
        final Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        activity.handler.sendMessage(msg);
        if (request != null && request.responseStream != null && request.responseStream instanceof InputStream
                && request.resultCode == 0 && request.userData != null && request.userData instanceof FilterItem) {
            try {
                final InputStream responseStream = (InputStream) request.responseStream;
                final String strFromStream = StreamUtils.readString(responseStream);
                final JSONObject object = new JSONObject(strFromStream);
                // The "Code" text is parsed by BitmapUtil.parseInt with 1 passed as its second
                // argument.
                final int code = BitmapUtil.parseInt(object.getString("Code"), 1);
                if (code == 0) { // 删除成功
                    // Both branches send kind 100 with the same FilterItem, and only the resume
                    // branch also logs the status code and request message.
                    if (activity.fromResume) {
                        final FilterItem filterItem = (FilterItem) request.userData;
                        final Message message = new Message();
                        message.what = 100;
                        message.obj = filterItem;
                        activity.handler.sendMessage(message);
                        Logger.info("MemberCenterActivity", "statusCode=" + request.resultCode);
                        Logger.info("MemberCenterActivity", "requestEntry=" + request.message);
                    } else {
                        if (request.userData != null && request.userData instanceof FilterItem) {
                            final FilterItem filterItem = (FilterItem) request.userData;
                            if (filterItem != null && filterItem instanceof FilterItem) {
                                final Message message = new Message();
                                message.what = 100;
                                message.obj = filterItem;
                                activity.handler.sendMessage(message);
                            }
                        }
                    }
                } else if (code < 0) {
                    // A negative Code carries "Message" and "Detail" fields, shown as the title
                    // and body of an alert dialog.
                    final String title = object.getString("Message");
                    final String detail = object.getString("Detail");
                    activity.runOnUiThread(new AlertDialogRunnable(this, title, detail));
                } else {
                    // 删除失败
                    activity.runOnUiThread(new ShowStatusAlertRunnable(this));
                }
            } catch (Exception e) {
                // A read or JSON error is printed and swallowed, so the user sees no result dialog
                // after the progress dialog closes.
                e.printStackTrace();
            }
        } else {
            // The result code is stored in retryMode before use, so the activity keeps the last
            // failure code.
            activity.retryMode = request.resultCode;
            // Codes 3 and 1 get the confirm dialog whose button reloads the data. Every other
            // failure code gets MemberCenterAlertRunnable.
            if (activity.retryMode == 3
                    || activity.retryMode == 1) {
                activity.runOnUiThread(new ConfirmDialogRunnable(this));
            } else {
                activity.runOnUiThread(new MemberCenterAlertRunnable(this));
            }
        }
    }
}
