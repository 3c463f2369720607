/*
 * Turns the reply to the phone-credit verify request into messages for PhoneCreditJobsActivity's
 * handler. A readable JSON reply becomes message 2 with status and detail in its Bundle. A failed
 * request or unreadable reply closes AUTH_DIALOG and sends message 3 with the resultCode, matching
 * cases 2 and 3 of PhoneCreditHandler.
 */
package com.oblalor.android.jobs.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class PhoneCreditStatusCallback implements CompletionListener {
    final PhoneCreditJobsActivity activity;

    PhoneCreditStatusCallback(PhoneCreditJobsActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        if (request.resultCode == 0) {
            // A zero resultCode with no InputStream response falls through both branches, so no
            // message is sent and the dialog stays open.
            if (request.responseStream != null
                    && request.responseStream instanceof InputStream) {
                try {
                    String resultString = StreamUtils.readString((InputStream) request.responseStream);
                    JSONObject json = new JSONObject(resultString);
                    String status = json.getString("status");
                    // optString returns an empty string for a missing key, so errDetail may be
                    // absent without error, unlike status, whose absence throws into the catch.
                    String errDetail = json.optString("errDetail");
                    // Falls back to errMessage when errDetail is empty. If it is missing too, the
                    // dialog is closed and message 3 is sent.
                    if (TextUtils.isEmpty(errDetail)) {
                        errDetail = json.getString("errMessage");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("status", status);
                    bundle.putString("detail", errDetail);
                    Message message = new Message();
                    message.setData(bundle);
                    message.what = 2;
                    activity.handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity.handler != null) {
                        activity.dismissDialog(PhoneCreditJobsActivity.AUTH_DIALOG);
                        // On this path resultCode is 0, so message 3 carries 0 as its error code.
                        activity.handler.obtainMessage(3, Integer.valueOf(request.resultCode))
                                .sendToTarget();
                    }
                }
            }
        } else if (activity.handler != null) {
            activity.dismissDialog(PhoneCreditJobsActivity.AUTH_DIALOG);
            activity.handler.obtainMessage(3, Integer.valueOf(request.resultCode))
                    .sendToTarget();
        }
    }
}
