/*
 * Called on every refresh, before any OnPullRefreshListener, whichever direction.
 */
package com.oblalor.android.lib.ui.pullrefresh;

/** Told when a pull is released past the threshold. */
public interface OnRefreshListener {
    void onRefresh();
}
