/*
 * Receives a page load result for post detail navigation: a failure or an empty page ends the
 * refresh with a toast, and a page with posts moves on to the next post with the slide-in
 * animation.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.post.NavigatorResult;
import com.oblalor.android.data.post.PostData2;

final class PostDetailPageLoadCallback implements NavigatorCallback {
	final PostDetailActivity activity;

	PostDetailPageLoadCallback(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(NavigatorResult result) {
        if (!result.success) {
            activity.toast("加载数据失败");
            activity.pullRefreshLayout.onRefreshComplete();
		} else if (result.posts == null || result.posts.size() == 0) {
            activity.toast("没有更多数据了");
            activity.pullRefreshLayout.onRefreshComplete();
		} else if (result.posts != null && result.posts.size() > 0) {
            // Even when the page has posts, getNext can return null, and then only the header and
            // footer are refreshed without switching posts.
            PostData2 nextData = activity.simpleFetcher.getNext();
            activity.pullRefreshLayout.onRefreshComplete();
			if (nextData != null) {
                activity.inListener.setPost(nextData);
                activity.footerBar.setVisibility(View.VISIBLE);
                activity.sideBar.setVisibility(View.GONE);
                activity.animateLoadingLayout(activity.slideInAnimation);
			} else {
                activity.updateRefreshHeader();
                activity.updateFooter();
			}
		}
	}
}
