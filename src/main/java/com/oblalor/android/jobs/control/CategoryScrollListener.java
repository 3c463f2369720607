/*
 * Keeps the pinned section header of the category list in step with scrolling by passing the first
 * visible position to the list on each scroll event.
 */
package com.oblalor.android.jobs.control;

import android.widget.AbsListView;

final class CategoryScrollListener implements AbsListView.OnScrollListener {
    final JobsCategoryFragment fragment;

    CategoryScrollListener(JobsCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.fragment.listView.updateHeader(firstVisibleItem);
    }

    /**
     * Scroll state changes need no handling.
     */
    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
