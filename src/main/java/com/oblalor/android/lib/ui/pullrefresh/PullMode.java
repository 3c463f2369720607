/*
 * Chooses whether header or footer shows state and which hook fires.
 */
package com.oblalor.android.lib.ui.pullrefresh;

/** Direction of the current pull: down from the top or up from the bottom. */
public enum PullMode {
    PULL_FROM_START, PULL_FROM_END
}
