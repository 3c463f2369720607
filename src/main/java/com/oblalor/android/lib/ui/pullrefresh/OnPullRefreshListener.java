/*
 * Called after a release past the threshold, split by pull direction.
 */
package com.oblalor.android.lib.ui.pullrefresh;

/** Refresh hook that tells a pull down from a pull up. */
public interface OnPullRefreshListener {
    void onPullDownToRefresh();

    void onPullUpToRefresh();
}
