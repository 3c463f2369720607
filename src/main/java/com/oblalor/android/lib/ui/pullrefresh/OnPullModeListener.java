/*
 * Called alongside OnPullEventListener, after it, when both are set.
 */
package com.oblalor.android.lib.ui.pullrefresh;

/** Told when a pull starts, with its direction. */
public interface OnPullModeListener {
    void onPullMode(PullMode mode);
}
