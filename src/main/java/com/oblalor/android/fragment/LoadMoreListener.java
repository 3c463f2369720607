/*
 * Hands each bottom-state change of the list view to ServiceShopFragment.loadMore, which decides
 * whether the next page is requested.
 */
package com.oblalor.android.fragment;

import com.oblalor.android.lib.ui.LoadingListener;

final class LoadMoreListener implements LoadingListener {
    final ServiceShopFragment fragment;

    LoadMoreListener(ServiceShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(boolean isAtBottom) {
        ServiceShopFragment.loadMore(fragment, isAtBottom);
    }
}
