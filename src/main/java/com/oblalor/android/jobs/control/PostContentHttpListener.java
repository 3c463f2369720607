/*
 * Converts an HTTP completion into message 2 on the post content activity's UI handler, with the
 * result code as arg1. On success it parses the JSON body, stores "ret" as postResult 1 or 0, and
 * sends postResult as arg2 and errMsg as the object. On failure it sends arg2 0 and a null object.
 */
package com.oblalor.android.jobs.control;

import android.os.Message;
import android.text.TextUtils;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class PostContentHttpListener implements CompletionListener {

    final JobsPostContentActivity activity;

    PostContentHttpListener(JobsPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest sq) {
        if (sq.resultCode == 0 && sq.responseStream != null) {
            String data = StreamUtils.readString((InputStream) sq.responseStream);
            // Starts empty, so the message object is non-null even when the body is empty or
            // unparsable.
            String failReason = "";
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jobj = new JSONObject(data);
                    boolean ret = jobj.optBoolean("ret");
                    // postResult is written only when parsing succeeds; an empty or invalid body
                    // keeps its previous value, and that value is still sent as arg2.
                    activity.postResult = ret ? 1 : 0;
                    failReason = jobj.optString("errMsg");
                } catch (JSONException e) {
                }
            }
            Message m = activity.uiHandler.obtainMessage(2, sq.resultCode,
                    activity.postResult, failReason);
            activity.uiHandler.sendMessage(m);
        } else {
            Message m = activity.uiHandler
                    .obtainMessage(2, sq.resultCode, 0, null);
            activity.uiHandler.sendMessage(m);
        }
    }

}
