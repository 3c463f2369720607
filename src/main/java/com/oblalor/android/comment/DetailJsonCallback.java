package com.oblalor.android.comment;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class DetailJsonCallback implements CompletionListener {
    final CommentRecordActivity activity;

    DetailJsonCallback(CommentRecordActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onHttpComplete(ServiceRequest request) {
        if (!activity.isFinishing()) {
            if (request.resultCode == 0) {
                // The stream is read only when the response is an actual InputStream. Null or any
                // other object goes to the null-data error task.
                if (request.responseStream == null || !(request.responseStream instanceof InputStream)) {
                    activity.runOnUiThread(new NullDataErrorTask(this));
                } else {
                    try {
                        String json = StreamUtils.readString((InputStream) request.responseStream);
                        JSONObject response = new JSONObject(json);
                        response.optString("status");
                        response.optString("errMessage");
                        response.optString("errDetail");
                        JSONObject data = response.optJSONObject("data");
                        // A response without a data object counts as a post with no detail and is
                        // handled inline with a dismissal and a toast.
                        if (data != null) {
                            PostData2 post = new PostData2(data);
                            // The field is added before the post is stored, so the opened detail
                            // screen sees ownerType "201".
                            post.putField("ownerType", String.valueOf(201));
                            activity.runOnUiThread(new DetailOpenTask(this, post));
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    activity.dismissProgressDialog();
                                    activity.toast("\u6b64\u4fe1\u606f\u6ca1\u6709\u8be6\u60c5\u54e6!");
                                }
                            });
                        }
                    } catch (Exception exception) {
                        // Stream read and JSON errors land here and are reported with the same
                        // toast text as HTTP failures.
                        Logger.debug("ganji", exception.getMessage());
                        activity.runOnUiThread(new JsonErrorTask(this));
                    }
                }
            } else {
                activity.runOnUiThread(new HttpErrorTask(this));
            }
        }
    }
}
