package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.post.PostData2;

final class PostLoadTask implements Runnable
{
    PostLoadTask(PostLoadMoreCallback callback, PostData2 postdata)
    {
        this.callback = callback;
        post = postdata;
    }

    @Override
    public final void run()
    {
        // Stops the pull-to-refresh spinner in both branches.
        callback.activity.pullRefreshView.onRefreshComplete();
        // With a post, the secondary panel is shown, the footer hidden and the post slid up. Without
        // one, only the previous/next labels refresh.
        if(post != null)
        {
            callback.activity.slideUpListener.setPostData(post);
            callback.activity.secondaryPanel.setVisibility(View.VISIBLE);
            callback.activity.footerLayout.setVisibility(View.GONE);
			callback.activity.refreshPreviousLabel();
            callback.activity.refreshNextLabel();
            callback.activity.startPanelAnimation(callback.activity.slideUpAnimation);
        } else
        {
            callback.activity.refreshPreviousLabel();
            callback.activity.refreshNextLabel();
        }
    }

    final PostLoadMoreCallback callback;
    final PostData2 post;
}
