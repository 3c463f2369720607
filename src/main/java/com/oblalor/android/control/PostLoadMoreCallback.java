/*
 * Handles the outcome of loading more posts for the post screen: a failure or an empty page shows
 * a message and ends the pull refresh. When posts arrive, the next post is taken from the fetcher
 * and loaded through a PostLoadTask posted 200 ms later on the UI handler.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.NavigatorResult;
import com.oblalor.android.data.post.PostData2;

final class PostLoadMoreCallback implements NavigatorCallback {

    final PostContentActivity activity;

    PostLoadMoreCallback(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(NavigatorResult navigatorResult) {
        // 1.加载失败
        if (!navigatorResult.success) {
            activity.toast("加载数据失败");
            activity.pullRefreshView.onRefreshComplete();

            // 2.没有更多数据了
        } else if (navigatorResult.posts == null || navigatorResult.posts.size() == 0) {
            activity.toast("没有更多数据了");
            activity.pullRefreshView.onRefreshComplete();

            // 3.需要加载数据
        } else if (navigatorResult.posts != null && navigatorResult.posts.size() > 0) {
            final PostData2 post = activity.simpleFetcher.getNext();
            activity.uiHandler.postDelayed(new PostLoadTask(this, post), 200);
        }
    }
}
