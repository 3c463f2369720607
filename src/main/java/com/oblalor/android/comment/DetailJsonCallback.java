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

    /**
     * A response is treated as valid only if the result code is 0 and the body is an InputStream.
     * Any other body is handled like a network error.
     */
    public final void onHttpComplete(ServiceRequest servicerequest) {
        if (!activity.isFinishing()) {
            if (servicerequest.resultCode == 0) {
                if (servicerequest.responseStream == null || !(servicerequest.responseStream instanceof InputStream)) {
                    activity.runOnUiThread(new NullDataErrorTask(this));
                } else {
                    try {
                        String s = StreamUtils.readString((InputStream) servicerequest.responseStream);
                        JSONObject jsonobject = new JSONObject(s);
                        // These three optString results are discarded, so the status and error
                        // fields have no effect on the outcome.
                        jsonobject.optString("status");
                        jsonobject.optString("errMessage");
                        jsonobject.optString("errDetail");
                        JSONObject jsonobject1 = jsonobject.optJSONObject("data");
                        if (jsonobject1 != null) {
                            PostData2 postdata2 = new PostData2(jsonobject1);
                            // Every post built here is tagged with ownerType 201 before the detail
                            // screen opens.
                            postdata2.putField("ownerType", String.valueOf(201));
                            activity.runOnUiThread(new DetailOpenTask(this, postdata2));
                        } else {
                            // This toast runs on the callback thread, not through runOnUiThread,
                            // and the progress dialog is not dismissed on this path.
                            activity.toast("\u6b64\u4fe1\u606f\u6ca1\u6709\u8be6\u60c5\u54e6!");
                        }
                    } catch (Exception exception) {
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
