/*
 * Completion listener for a post detail request, acting only while the activity is not finishing.
 * It parses the response stream into a PostList and posts a DetailResultTask with the post type
 * read from the request's user data. Parse failures only dismiss the progress dialog, and non-zero
 * result codes show a network error.
 */
package com.oblalor.android.comment;

import java.io.InputStream;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class DetailHttpCallback implements CompletionListener {
    final CommentRecordActivity activity;

    DetailHttpCallback(CommentRecordActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onHttpComplete(ServiceRequest request) {
        if (!activity.isFinishing()) {
            if (request.resultCode == 0) {
                try {
                    PostList postList = JsonResponseParser
                            .parseObjectStream((InputStream) request.responseStream);
                    // userData must print as an integer; for example, "2" selects the jobs detail
                    // screen in DetailResultTask. Anything else, including null, throws inside the
                    // try and ends in a silent dismissal.
                    int postType = Integer.valueOf(request.userData.toString()).intValue();
                    activity.runOnUiThread(new DetailResultTask(this, postList, postType));
                } catch (Exception exception) {
                    Logger.debug("ganji", exception.getMessage());
                    activity.runOnUiThread(new DismissProgressCallbackTask(this));
                }
            } else {
                activity.runOnUiThread(new NetworkErrorTask(this));
            }
        }
    }
}
