/*
 * Moves between neighbouring posts on pull refresh: pulling down fetches the previous post from
 * the activity's fetcher and pulling up fetches the next one. A found post goes to the matching
 * slide listener before its panel animation starts, and the refresh indicator is completed on
 * every path.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.ui.pullrefresh.OnPullRefreshListener;

final class PostPullRefreshListener implements OnPullRefreshListener {

    final PostContentActivity activity;

    PostPullRefreshListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh() {
        GJApplication.getErrorReporter().recordUserTrace(805);
        PostData2 post = null;
        post = activity.simpleFetcher.getPrevious();
        // A null previous post means the first post is already shown.
        if (post == null) {
            activity.toast("已经是第一条帖子了");
            activity.pullRefreshView.onRefreshComplete();
        } else {
            activity.pullRefreshView.onRefreshComplete();
            activity.slideDownListener.setPostData(post);
            activity.secondaryPanel.setVisibility(View.GONE);
            activity.footerLayout.setVisibility(View.VISIBLE);
            activity.startPanelAnimation(activity.slideDownAnimation);
        }
    }

    @Override
    public void onPullUpToRefresh() {
        GJApplication.getErrorReporter().recordUserTrace(804);
        PostData2 post = null;
        post = activity.simpleFetcher.getNext();
        if (post == null) {
            // With no next post, navigateBack is called on the fetcher and no message is shown.
            activity.simpleFetcher.navigateBack();
            activity.pullRefreshView.onRefreshComplete();
        } else {
            activity.pullRefreshView.onRefreshComplete();
            // The post is handed to the listener before the animation starts; the secondary panel
            // is shown and the footer hidden, the reverse of pulling down.
            activity.slideUpListener.setPostData(post);
            activity.secondaryPanel.setVisibility(View.VISIBLE);
            activity.footerLayout.setVisibility(View.GONE);
            activity.startPanelAnimation(activity.slideUpAnimation);
        }
    }
}
