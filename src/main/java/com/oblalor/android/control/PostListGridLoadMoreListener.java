/*
 * When the grid's load-more state changes, this listener reports the change to the activity, sets
 * the grid's page to 1 and flushes the loader.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.GridViewLoadMoreable;
import com.oblalor.android.lib.ui.LoadingListener;

final class PostListGridLoadMoreListener implements LoadingListener {
    final PostListBaseActivity activity;
    final GridViewLoadMoreable listView;

    PostListGridLoadMoreListener(PostListBaseActivity activity, GridViewLoadMoreable listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onStateChanged(boolean flag) {
        // The activity sees the new state before the page counter is reset and the loader is
        // flushed.
        activity.onLoadComplete(listView, flag);
        listView.setCurrentPage(1);
        activity.loader.flush();
    }
}
