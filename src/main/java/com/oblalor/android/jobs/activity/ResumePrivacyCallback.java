/*
 * Applies the reply to a resume visibility change for MyResumeDetailActivity. type is copied to
 * resumeStatus only when the reply is JSON without a non-null Code. Every other readable outcome
 * sends message 261 with the unchanged resumeStatus, so the handler redraws the previous state.
 * Each path past the finishing check closes the progress dialog and posts a runnable that makes
 * onOffButton clickable.
 */
package com.oblalor.android.jobs.activity;

import android.os.Message;

import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class ResumePrivacyCallback extends RequestHandler {
    final MyResumeDetailActivity activity;
    /**
     * Requested visibility, 1 or 2, the values ResumeDetailHandler turns into public and private
     * text; it reaches resumeStatus only on success.
     */
    final int type;

    ResumePrivacyCallback(MyResumeDetailActivity activitySet, int newCurrentType) {
        super();
        this.activity = activitySet;
        this.type = newCurrentType;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!activity.isFinishing()) {
            if (request == null) {
                activity.dismissProgressDialog();
                post(new ResumePrivacyNullRunnable(this));
            } else {
                try {
                    // A responseStream that is not an InputStream throws ClassCastException here,
                    // which the outer catch turns into the error runnable.
                    InputStream stream = (InputStream) request.responseStream;
                    if (stream != null && request.resultCode == 0) {
                        String responseText = StreamUtils.readString(stream);
                        try {
                            JSONObject json = new JSONObject(responseText);
                            // A present, non-null Code marks an error: the server's Message is
                            // toasted and the old status is resent.
                            if (!json.isNull("Code")) {
                                String errorMessage = json.getString("Message");
                                activity.toast(errorMessage);
                                Message message = activity.handler.obtainMessage(261, activity.resumeStatus, 0, null);
                                activity.handler.sendMessage(message);
                            } else {
                                // The requested type is applied only once the reply has no error
                                // Code.
                                activity.resumeStatus = type;
                                Message message = activity.handler.obtainMessage(261, activity.resumeStatus, 0, null);
                                activity.handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            Message message = activity.handler.obtainMessage(261, activity.resumeStatus, 0, null);
                            activity.handler.sendMessage(message);
                        }
                    } else if (request.resultCode != -2 && request.resultCode != -3) {
                        if (!activity.isFinishing()) {
                            Message message = activity.handler.obtainMessage(261, activity.resumeStatus, 0, null);
                            activity.handler.sendMessage(message);
                            activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                        }
                    } else if (!activity.isFinishing()) {
                        Message message = activity.handler.obtainMessage(261, activity.resumeStatus, 0, null);
                        activity.handler.sendMessage(message);
                        activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                    }
                    activity.dismissProgressDialog();
                    post(new ResumePrivacyDoneRunnable(this));
                } catch (Exception ex) {
                    activity.dismissProgressDialog();
                    post(new ResumePrivacyErrorRunnable(this));
                }
            }
        }
    }
}
