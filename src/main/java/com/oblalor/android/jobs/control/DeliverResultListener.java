/*
 * Turns the server response to a resume delivery request into a toast on the post detail activity.
 * A successful, non-empty response is parsed as JSON, and its boolean "ret" picks the success
 * text, with deliverFlag 1 choosing the plain delivery message and any other value the
 * created-and-delivered message. Every other outcome, including unparsable JSON, shows the failure
 * toast.
 */
package com.oblalor.android.jobs.control;

import android.text.TextUtils;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 处理投递简历的返回结果
 */
final class DeliverResultListener extends RequestHandler {

    final JobsPostDetailActivity activity;

    DeliverResultListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(ServiceRequest sq) {
        // Skips all UI work when the activity is already closing.
        if (activity.isFinishing()) {
            return;
        }
        if (sq.resultCode == 0 && sq.responseStream != null) {
            String data = StreamUtils.readString((InputStream) sq.responseStream);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jobj = new JSONObject(data);
                    boolean ret = jobj.optBoolean("ret");
                    if (ret) {
                        activity.toast(activity.deliverFlag == 1 ? "投递成功" : "简历创建并投递成功");
                    } else {
                        activity.toast("投递失败");
                    }
                    // Returning here keeps a parsed response from falling through to the failure
                    // toast below.
                    return;
                } catch (Exception e) {
                }
            }
            activity.toast("投递失败");
        } else {
            activity.toast("投递失败");
        }
    }

}
