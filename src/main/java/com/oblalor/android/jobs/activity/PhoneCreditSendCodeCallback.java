/*
 * Reads the JSON reply of the send-code request and reports it to PhoneCreditJobsActivity through
 * its handler, so the activity handles the outcome on the handler's thread.
 */
package com.oblalor.android.jobs.activity;

import android.text.TextUtils;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Handles the send-code reply as message 1, with status in arg1 and the detail text in obj. A
 * transport failure is sent as message 4 with the result code.
 */
final class PhoneCreditSendCodeCallback implements CompletionListener {
    final PhoneCreditJobsActivity activity;

    PhoneCreditSendCodeCallback(PhoneCreditJobsActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        // If the result code is zero but the stream is not an InputStream, no message is sent at
        // all.
        if (request.resultCode == 0) {
            if (request.responseStream != null
                    && request.responseStream instanceof InputStream) {
                try {
                    String resultString = StreamUtils.readString(
                            (InputStream) request.responseStream);
                    JSONObject json = new JSONObject(resultString);
                    // getString throws when status is missing, so such a reply is only printed and
                    // sends nothing.
                    String status = json.getString("status");
                    // Falls back to errMessage when errDetail is absent or empty. A missing
                    // errMessage throws and no message is sent.
                    String errDetail = json.optString("errDetail");
                    // For example, {"status":"2","errMessage":"busy"} has no errDetail, so
                    // errMessage is used and message 1 goes out with arg1 2 and obj "busy".
                    if (TextUtils.isEmpty(errDetail)) {
                        errDetail = json.getString("errMessage");
                    }
                    // A non-numeric status throws NumberFormatException, and the exception is only
                    // printed.
                    activity.handler.obtainMessage(1, Integer.valueOf(status).intValue(), 0, errDetail)
                            .sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (activity.handler != null) {
            // Message 4 carries the failing result code boxed in obj, and it is sent only when
            // handler is set.
            activity.handler.obtainMessage(4, Integer.valueOf(request.resultCode))
                    .sendToTarget();
        }
    }
}
