/*
 * Starts the next page load when the list is scrolled to its last row, the adapter reports more
 * items and no load is running.
 */
package com.oblalor.android.myinfo.control;

import android.widget.AbsListView;

final class MemberCenterFragmentScrollListener implements AbsListView.OnScrollListener {

	final MemberCenterFragment fragment;

	MemberCenterFragmentScrollListener(MemberCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean loadFlag = firstVisibleItem + visibleItemCount == totalItemCount;
		if (loadFlag && fragment.adapter.isHasMore() && !fragment.loading) {
			// silentLoading keeps the list visible during this load, and loading blocks repeat
			// triggers from further scroll events.
			fragment.silentLoading = true;
			fragment.loading = true;
			fragment.loadList();
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
