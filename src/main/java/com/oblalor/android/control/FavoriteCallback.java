/*
 * Handles the server reply to a favorite request for a post shown in a detail activity. The body
 * is parsed as JSON, where a "status" of 0 means success and the "data" string is saved with the
 * post in FavoriteStore. On success the activity's favorite button is refreshed and a success
 * toast appears. Any other outcome shows a fixed failure toast: a non-zero result code, a response
 * that is not a stream, or a parse exception. Nothing happens once the activity is finishing.
 */
package com.oblalor.android.control;

import com.oblalor.android.StringIds;
import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class FavoriteCallback extends RequestHandler
{
    FavoriteCallback(BaseDetailActivity activity, PostData2 post)
    {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onComplete(ServiceRequest serviceRequest)
    {
        // A finishing activity gets neither a store update nor a toast.
        if(!activity.isFinishing())
        {
            boolean flag = false;
            if(serviceRequest.resultCode == 0 && (serviceRequest.responseStream instanceof InputStream))
            {
                try
                {
                    String s = StreamUtils.readString((InputStream)serviceRequest.responseStream);
                    JSONObject jsonobject = new JSONObject(s);
                    flag = jsonobject.getInt("status") == 0;
                    String s1 = jsonobject.getString("data");
                    // The favorite is stored locally only when the status is 0 and parsing reaches
                    // this point; any exception before it leaves the store untouched.
                    if(flag)
                        FavoriteStore.put(post, s1);
                }
                catch(Exception exception)
                {
                    // Resetting here matters because flag is already true when a missing "data"
                    // key makes getString throw, so success needs both keys present.
                    flag = false;
                }
            }
            if(flag)
            {
                activity.updateFavoriteButton();
                activity.toast(activity.getString(StringIds.favorite_success));
            } else
            {
                activity.toast("\u6536\u85cf\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }
        }
    }

    final BaseDetailActivity activity;
    final PostData2 post;
}
