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

    /**
     * A finishing activity is skipped, so no UI work is posted to it. Every outcome is posted with
     * runOnUiThread, because this callback's thread is not the UI thread.
     */
    public final void onHttpComplete(ServiceRequest servicerequest) {
        if (!activity.isFinishing()) {
            if (servicerequest.resultCode == 0) {
                try {
                    PostList postlist = JsonResponseParser
                            .parseObjectStream((InputStream) servicerequest.responseStream);
                    // userData must hold the post type as a decimal string. If it does not parse,
                    // the catch below only dismisses the progress dialog.
                    int i = Integer.valueOf(servicerequest.userData.toString()).intValue();
                    activity.runOnUiThread(new DetailResultTask(this, postlist, i));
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
