/*
 * Turns a completed status request into a message for the owner's handler. A successful request
 * with an InputStream body is parsed as a JSON object and posted as message 1, with the numeric
 * status in arg1 and the error text in obj. A parse failure or a non-zero resultCode posts message
 * 4 with resultCode. Nothing is posted when handler is null.
 */
package com.oblalor.android.fragment;

import android.text.TextUtils;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class StatusCallback implements CompletionListener {
    final LoginFragment owner;

    StatusCallback(LoginFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onHttpComplete(ServiceRequest request) {
        // A resultCode of 0 with a null or non-stream body falls through both branches and posts
        // nothing.
        if (request.resultCode == 0) {
            if (request.responseStream != null
                    && request.responseStream instanceof InputStream) {
                try {
                    String responseContent = StreamUtils
                            .readString((InputStream) request.responseStream);
                    JSONObject response = new JSONObject(responseContent);
                    // Example: status "12" with errDetail "bad" posts message 1 with arg1 12 and
                    // obj "bad". A missing status throws here.
                    String statusCode = response.getString("status");
                    String msg = response.optString("errDetail");
                    // errDetail is preferred. errMessage is read only when errDetail is missing or
                    // empty, and a missing errMessage throws and is reported as message 4.
                    if (TextUtils.isEmpty(msg)) {
                        msg = response.getString("errMessage");
                    }
                    if (owner.handler != null) {
                        // Integer.valueOf throws on a non-numeric status. The catch below posts
                        // message 4 in that case.
                        owner.handler.obtainMessage(
                                1,
                                Integer.valueOf(statusCode).intValue(), 0,
                                msg).sendToTarget();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (owner.handler != null) {
                        // resultCode is always 0 on this path, so ResultHandler receives Integer 0
                        // with message 4.
                        owner.handler.obtainMessage(
                                4,
                                Integer.valueOf(request.resultCode)).sendToTarget();
                    }
                }
            }
        } else {
            if (owner.handler != null) {
                owner.handler.obtainMessage(
                        4,
                        Integer.valueOf(request.resultCode)).sendToTarget();
            }
        }
    }
}
