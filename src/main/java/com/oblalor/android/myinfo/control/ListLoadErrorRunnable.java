/*
 * UI-thread step posted when parsing a list reply throws; it hides the loading layout and clears
 * loading and loadingMore, so the next load can start.
 */
package com.oblalor.android.myinfo.control;

final class ListLoadErrorRunnable implements Runnable {
    final MemberListHttpCallback callback;

    ListLoadErrorRunnable(MemberListHttpCallback inCallback) {
        callback = inCallback;
    }

    @Override
    public final void run() {
        callback.fragment.hideLoading();
        callback.fragment.loading = false;
        callback.fragment.loadingMore = false;
    }
}
