/*
 * Loads the next SMS page when the last row becomes visible, hasMore is set and no load is
 * running.
 */
package com.oblalor.android.myinfo.control;

import android.widget.AbsListView;

final class SmsDeleteScrollListener implements AbsListView.OnScrollListener {

	final SmsDeleteListActivity activity;

	SmsDeleteScrollListener(SmsDeleteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean loadFlag = firstVisibleItem + visibleItemCount == totalItemCount;
		if (loadFlag && activity.hasMore && !activity.loading) {
			// pageIndex is advanced before loadSmsList is called, and loading is set right after
			// the call to block repeat triggers.
			activity.pageIndex++;
			activity.loadSmsList();
			activity.loading = true;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
