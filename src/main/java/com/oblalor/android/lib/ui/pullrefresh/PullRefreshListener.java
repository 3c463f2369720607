package com.oblalor.android.lib.ui.pullrefresh;

/** The same refresh hook under the name the list screens use. */
public interface PullRefreshListener extends OnRefreshListener {
}
