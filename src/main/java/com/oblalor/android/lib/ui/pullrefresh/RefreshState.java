/*
 * Plain set of pull states with no behavior of its own.
 */
package com.oblalor.android.lib.ui.pullrefresh;

/** State of a pull: idle, pulled short of the threshold, pulled past it, refreshing. */
public enum RefreshState {
    RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
}
