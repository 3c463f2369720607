package com.oblalor.android.jobs.activity;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Handles the response to a collect request, with a retry dialog on transport failure.
 */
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
            // A nonzero result code offers a retry, which calls collect again.
            if (request.resultCode != 0)
            {
                PostDetailActivity localPostDetailActivity = activity;
                RetryCollectListener localRetryCollectListener = new RetryCollectListener(this);
                localPostDetailActivity.showConfirmDialog("收藏失败！请重试", localRetryCollectListener);
            }
            else
            {
                // A success without a readable stream produces no feedback.
                if ((request.responseStream == null) || (!(request.responseStream instanceof InputStream)))
                    return;
                try
                {
                    String str1 = StreamUtils.readString((InputStream) request.responseStream);
                    if ((str1 != null) && (str1.length() > 0))
                    {
                        JSONObject localJSONObject = new JSONObject(str1);
                        // A missing status reads as -1000 and counts as failure.
                        int i = localJSONObject.optInt("status", -1000);
                        String str2 = localJSONObject.optString("errMessage");
                        if (i == 0)
                        {
                            PostDetailActivity localPostDetailActivity3 = activity;
                            localPostDetailActivity3.toast(localPostDetailActivity3.getString(R.string.collect_success));
                        }
                        else
                        {
                            PostDetailActivity localPostDetailActivity2 = activity;
                            // The server's errMessage is added to the failure text. It may be
                            // empty.
                            localPostDetailActivity2.toast("收藏失败，" + str2);
                        }
                    }
                }
                catch (Exception localException)
                {
                }
            }
        }
    }

}
