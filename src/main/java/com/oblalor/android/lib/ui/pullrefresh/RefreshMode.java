/*
 * Modes of a pull-to-refresh view, with checks for which edge may start a pull; BOTH passes both
 * checks and DISABLED passes neither.
 */
package com.oblalor.android.lib.ui.pullrefresh;

/** Which pulls a PullToRefreshBase answers. */
public enum RefreshMode {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

    boolean allowsStart() {
        return this == PULL_FROM_START || this == BOTH;
    }

    boolean allowsEnd() {
        return this == PULL_FROM_END || this == BOTH;
    }
}
