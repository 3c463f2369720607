/*
 * Called from PullToRefreshBase as soon as a pull is recognised.
 */
package com.oblalor.android.lib.ui.pullrefresh;

/** Told when a pull starts, with its direction. */
public interface OnPullEventListener {
    void onPullEvent(PullMode mode);
}
