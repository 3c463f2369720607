/*
 * Requests the next page once the last row is visible, the adapter says more exist and no load is
 * in progress.
 */
package com.oblalor.android.myinfo.control;

import android.widget.AbsListView;

final class MemberCenterListScrollListener implements AbsListView.OnScrollListener {

	final MemberCenterListFragment fragment;

	MemberCenterListScrollListener(MemberCenterListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first 10 with 8 visible and 18 in total gives 10 + 8 == 18, which is the
		// end.
		boolean loadFlag = firstVisibleItem + visibleItemCount == totalItemCount;
		if (loadFlag && fragment.adapter.isHasMore() && !fragment.loading) {
			fragment.silentLoading = true;
			fragment.loading = true;
			fragment.loadPage();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
