/*
 * Keeps the pinned section header of CategoryFragment's list in step with scrolling by passing the
 * first visible position on every scroll callback; scroll state changes are ignored.
 */
package com.oblalor.android.jobs.detail;

import android.widget.AbsListView;

class CategoryScrollListener implements AbsListView.OnScrollListener {

	final CategoryFragment owner;

	CategoryScrollListener(final CategoryFragment categoryFragment) {
		owner = categoryFragment;
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {

		owner.listView.updateHeader(firstVisibleItem);

	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
	}

}
