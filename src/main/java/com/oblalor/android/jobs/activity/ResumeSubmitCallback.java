/*
 * Reports the outcome of submitting a resume with a toast. Only a successful request whose
 * non-empty JSON body has ret set to true shows 简历已投递; every other case shows 投递失败.
 */
package com.oblalor.android.jobs.activity;

import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class ResumeSubmitCallback extends RequestHandler
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    ResumeSubmitCallback(PostDetailActivity postDetailActivity)
    {
        activity = postDetailActivity;
    }

    @Override
    public final void onComplete(ServiceRequest request)
    {
        if (!activity.isFinishing())
        {
            // Checked before reading, so a null stream never reaches StreamUtils.
            if ((request.resultCode != 0) || (request.responseStream == null))
            {
                activity.toast("投递失败");
            }
            else
            {
                String body = StreamUtils.readString((InputStream) request.responseStream);
                if (TextUtils.isEmpty(body))
                {
                    activity.toast("投递失败");
                } else {
                    try
                    {
                        // optBoolean returns false when ret is missing, so such bodies count as
                        // failures; unparsable JSON lands in the catch with the same failure
                        // toast.
                        if (new JSONObject(body).optBoolean("ret")) {
                            activity.toast("简历已投递");
                        } else {
                            activity.toast("投递失败");
                        }
                    } catch (Exception e) {
                        activity.toast("投递失败");
                    }
                }
            }
        }
    }
}
