/*
 * Forwards each scroll event to the activity's list view so its pinned section header follows the
 * first visible row; scroll state changes are ignored.
 */
package com.oblalor.android.publish.control;

import android.widget.AbsListView;

/**
 * Keeps the pinned section header of the residential-area list in step with the first row.
 */
final class XiaoquScrollListener implements AbsListView.OnScrollListener {
    final PickXiaoquActivity activity;

    XiaoquScrollListener(PickXiaoquActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the first visible position is needed to pick the header.
        activity.listView.updateHeader(firstVisibleItem);
    }
}
