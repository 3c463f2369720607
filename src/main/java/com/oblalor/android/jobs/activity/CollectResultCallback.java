/*
 * Handles the response to a request that saves (collects) the current post. Nothing happens once
 * the activity is finishing or when the request is null. A failed request opens a confirm dialog
 * whose button, through RetryCollectListener, calls collectPost again. A successful request has
 * its body read as JSON, and the user sees a toast with either the success string or a failure
 * message built from errMessage.
 */
package com.oblalor.android.jobs.activity;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class CollectResultCallback extends RequestHandler
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    CollectResultCallback(PostDetailActivity postDetailActivity)
    {
        activity = postDetailActivity;
    }

    @Override
    public final void onComplete(ServiceRequest request)
    {
        if ((!activity.isFinishing()) && (request != null))
        {
            if (request.resultCode != 0)
            {
                PostDetailActivity postDetailActivity = activity;
                RetryCollectListener retryListener = new RetryCollectListener(this);
                postDetailActivity.showConfirmDialog("收藏失败！请重试", retryListener);
            }
            else
            {
                // Only an InputStream body can be read; any other body ends the callback without
                // feedback.
                if ((request.responseStream == null) || (!(request.responseStream instanceof InputStream)))
                    return;
                // Parse errors are swallowed by the empty catch, so a malformed body shows no
                // toast at all.
                try
                {
                    String body = StreamUtils.readString((InputStream) request.responseStream);
                    if ((body != null) && (body.length() > 0))
                    {
                        JSONObject json = new JSONObject(body);
                        // A missing status reads as -1000 and counts as failure.
                        int status = json.optInt("status", -1000);
                        // optString gives an empty string when errMessage is absent, so the
                        // failure toast can read just 收藏失败，.
                        String errMessage = json.optString("errMessage");
                        if (status == 0)
                        {
                            PostDetailActivity postDetailActivity = activity;
                            postDetailActivity.toast(postDetailActivity.getString(R.string.collect_success));
                        }
                        else
                        {
                            PostDetailActivity postDetailActivity = activity;
                            postDetailActivity.toast("收藏失败，" + errMessage);
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    }

}
