/*
 * Starts a load-more when the list is scrolled to its end.
 */
package com.oblalor.android.myinfo.control;

import android.widget.AbsListView;

/**
 * 滚动
 */
final class MemberListScrollListener implements AbsListView.OnScrollListener {
    final MemberListFragment fragment;

    MemberListScrollListener(MemberListFragment inFragment) {
        fragment = inFragment;
    }

    @Override
    public final void onScroll(AbsListView inAbsListView, int inFirstVisibleItem, int inVisibleItemCount, int inTotalItemCount) {
        // Fires when the last row is visible, the adapter has more and no load is running; for
        // example, first 10 plus 10 visible equals 20 total. loadingMore keeps the rows on screen,
        // and loading blocks repeat calls from later scroll events.
        if (((inFirstVisibleItem + inVisibleItemCount) == inTotalItemCount)
                && fragment.adapter.isHasMore() && (!fragment.loading)) {
            fragment.loadingMore = true;
            fragment.loading = true;
            fragment.loadList();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView inAbsListView, int inScrollState) {
    }
}
