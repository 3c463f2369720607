/*
 * Keeps the pinned section header of CityActivity's list in step with scrolling by passing the
 * first visible row index to updateHeader on every scroll callback; scroll-state changes are
 * ignored.
 */
package com.oblalor.android.jobs.activity;

import android.widget.AbsListView;

final class CityScrollListener implements AbsListView.OnScrollListener {
    final CityActivity activity;

    CityScrollListener(CityActivity cityActivity) {
        this.activity = cityActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.pinnedListView.updateHeader(firstVisibleItem);
    }
}
