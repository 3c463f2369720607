/*
 * Handles the reply to the GetCode request. On resultCode 0 it parses a JSON object body and posts
 * message 1 to the fragment's uiHandler with the status as arg1 and an error text as obj; other
 * result codes post message 4 with the code as obj. A body that fails to parse is only printed, so
 * the countdown keeps running.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * 请求短信验证码的回调
 *
 */
final class SendCodeCallback implements CompletionListener {
    final RegisterByPhoneFragment fragment;

    SendCodeCallback(RegisterByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        if (request.resultCode == 0) {
            // A zero result without a stream body posts nothing.
            if (request.responseStream != null && request.responseStream instanceof InputStream) {
                try {
                    String singleJson = StreamUtils.readString((InputStream)request.responseStream);
                    JSONObject singleJobJson = new JSONObject(singleJson);
                    String status = singleJobJson.getString("status");
                    String errDetail = singleJobJson.optString("errDetail");
                    String errMessage;
                    // errDetail is preferred; optString returns an empty string when it is
                    // missing, and only then is errMessage read, which throws if that key is also
                    // absent.
                    if (TextUtils.isEmpty(errDetail)) {
                        errMessage = singleJobJson.getString("errMessage");
                    } else {
                        errMessage = errDetail;
                    }
                    // A non-numeric status makes Integer.valueOf throw, which the catch below
                    // absorbs; a status of "-8" becomes arg1 -8.
                    fragment.uiHandler.obtainMessage(1,
                            Integer.valueOf(status).intValue(), 0, errMessage).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            fragment.uiHandler.obtainMessage(4, request.resultCode).sendToTarget();
        }
    }
}
