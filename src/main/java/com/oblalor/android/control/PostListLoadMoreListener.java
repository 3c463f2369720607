/*
 * Follows the same steps as the grid and waterfall load-more listeners for the custom list view,
 * and records an analytics event first.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.LoadingListener;

final class PostListLoadMoreListener implements LoadingListener {
    final PostListBaseActivity activity;
    final GJCustomListView listView;

    PostListLoadMoreListener(PostListBaseActivity activity, GJCustomListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onStateChanged(boolean flag) {
        // The event is logged on every state change, whether the flag is true or false.
        DisplayUtil.trackEvent("list_bn_more");
        activity.onLoadComplete(listView, flag);
        listView.setCurrentPage(1);
        activity.loader.flush();
    }
}
