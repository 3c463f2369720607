/*
 * Receives the post content response and moves the outcome to the UI thread. A non-zero result
 * code runs PostContentErrorTask, which shows panel 2. Otherwise the body is read and parsed into
 * a PostList, which is passed with the raw text to PostCommentLoadTask. A finishing activity gets
 * neither task.
 */
package com.oblalor.android.control;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

final class PostContentHttpListener implements CompletionListener
{
    PostContentHttpListener(PostContentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest serviceRequest)
    {
        if(!activity.isFinishing())
        {
            if(serviceRequest.resultCode != 0)
            {
                activity.runOnUiThread(new PostContentErrorTask(this));
            } else
            {
                // Reading and parsing finish here, before runOnUiThread, so only the task built
                // from the result is handed to the UI thread.
                String s = StreamUtils.readString((InputStream)serviceRequest.responseStream);

                final PostList list = JsonResponseParser.parseObject(s);
				activity
						.runOnUiThread(new PostCommentLoadTask(PostContentHttpListener.this,
								list, s));

            }
        }
    }

    final PostContentActivity activity;
}
