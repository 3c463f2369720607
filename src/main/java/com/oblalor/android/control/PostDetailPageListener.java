/*
 * Treats pull gestures on the post detail page as navigation: pulling down moves to the previous
 * post and pulling up to the next one, taking posts from the activity's simpleFetcher and
 * animating the switch through the out or in animation listener.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.ui.pullrefresh.OnPullRefreshListener;

final class PostDetailPageListener implements OnPullRefreshListener {
	final PostDetailActivity activity;

	PostDetailPageListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh() {
        GJApplication.getErrorReporter().recordUserTrace(805);
        final PostData2 post = activity.simpleFetcher.getPrevious();
        // At the first post there is nothing to show, so a toast appears and the pull indicator is
        // reset without an animation.
        if (post == null) {
            activity.toast("已经是第一条帖子了");
            activity.pullRefreshLayout.onRefreshComplete();
		} else {
            activity.pullRefreshLayout.onRefreshComplete();
            // setPost is called before the animation starts, so the listener holds the new post by
            // the time onAnimationEnd runs.
            activity.outListener.setPost(post);
            activity.footerBar.setVisibility(View.GONE);
            activity.sideBar.setVisibility(View.VISIBLE);
            activity.animateLoadingLayout(activity.slideOutAnimation);
		}
	}

	@Override
	public void onPullUpToRefresh() {
        GJApplication.getErrorReporter().recordUserTrace(804);
        PostData2 post = activity.simpleFetcher.getNext();
        // With no next post, navigateBack is called and the indicator is reset; no animation runs.
        if (post == null) {
            activity.simpleFetcher.navigateBack();
            activity.pullRefreshLayout.onRefreshComplete();
		} else {
            activity.pullRefreshLayout.onRefreshComplete();
            activity.inListener.setPost(post);
            activity.footerBar.setVisibility(View.VISIBLE);
            activity.sideBar.setVisibility(View.GONE);
            activity.animateLoadingLayout(activity.slideInAnimation);
		}
	}
}
