/*
 * UI-thread step posted after each handled tab-0 reply, queued behind any list update; it hides
 * the loading layout and clears both load flags.
 */
package com.oblalor.android.myinfo.control;

final class ListLoadFinishRunnable implements Runnable {
    final MemberListHttpCallback callback;

    ListLoadFinishRunnable(MemberListHttpCallback inCallback) {
        callback = inCallback;
    }

    @Override
    public final void run() {
        callback.fragment.hideLoading();
        callback.fragment.loading = false;
        callback.fragment.loadingMore = false;
    }
}
