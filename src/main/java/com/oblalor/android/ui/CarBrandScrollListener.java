/*
 * Forwards every scroll of the car brand list to the owning CarBrandListView's inner list, passing
 * the first visible position so that list can update its header; changes of scroll state are
 * ignored.
 */
package com.oblalor.android.ui;

import android.widget.AbsListView;

final class CarBrandScrollListener implements AbsListView.OnScrollListener {
    final CarBrandListView carBrandListView;

    CarBrandScrollListener(CarBrandListView carBrandListView) {
        this.carBrandListView = carBrandListView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        carBrandListView.listView.updateHeader(firstVisibleItem);
    }
}
