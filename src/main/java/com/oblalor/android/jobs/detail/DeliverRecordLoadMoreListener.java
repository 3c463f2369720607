/*
 * Requests the next page of delivery records when the list reports its edge. It does so only while
 * the fragment's listState is 0 and the footer is idle (0) or in state 2. It advances pageIndex,
 * flags loadingMore and shows the footer's loading state before calling loadPage with the new
 * index.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.lib.ui.LoadingListener;

final class DeliverRecordLoadMoreListener implements LoadingListener {
    final DeliverRecordFragment fragment;

    DeliverRecordLoadMoreListener(DeliverRecordFragment deliverRecordFragment) {
        this.fragment = deliverRecordFragment;
    }

    @Override
    public final void onStateChanged(boolean reachEdge) {
        int state = this.fragment.listView.getFooterState();
        if (this.fragment.listState != 0) {
            return;
        }
        // Loading state 1 blocks repeated requests until the callback resets it to 0.
        if (state == 2 || state == 0) {
            this.fragment.pageIndex++;
            this.fragment.loadingMore = true;
            this.fragment.listView.setFooterState(1);
            this.fragment.loadPage(this.fragment.pageIndex);
        }
    }
}
