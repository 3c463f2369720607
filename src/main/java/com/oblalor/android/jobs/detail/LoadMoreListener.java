/*
 * Pages PostListFragment's list forward when the list footer asks for more: if loadState is 0 and
 * the footer state is 0 or 2, it advances pageIndex, sets loadingMore, switches the footer to
 * state 1 so further triggers are ignored, and calls loadPosts for the new page.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.lib.ui.LoadingListener;

final class LoadMoreListener implements LoadingListener {

    LoadMoreListener(
            final PostListFragment owner
    ) {
        this.owner = owner;
    }

    private final PostListFragment owner;

    @Override
    public void onStateChanged(final boolean reload) {
        final int callerType = owner.listView.getFooterState();

        if (owner.loadState == 0 && (callerType == 2 || callerType == 0)) {
            owner.pageIndex ++;
            owner.loadingMore = true;

            owner.listView.setFooterState(
                    1
            );

            owner.loadPosts(owner.pageIndex);
        }
    }
}
