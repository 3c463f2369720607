/*
 * Completion callback tied to a PostListActivity; onHttpComplete has an empty body, so a request
 * finishing through this listener changes nothing in the activity.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class PostListCompleteListener implements CompletionListener
{
    /**
     * 构造函数。
     * @param postListActivity
     */
    PostListCompleteListener(PostListActivity postListActivity)
    {
        this.activity = postListActivity;
    }

    final PostListActivity activity;

    public final void onHttpComplete(ServiceRequest request)
    {
    }
}
