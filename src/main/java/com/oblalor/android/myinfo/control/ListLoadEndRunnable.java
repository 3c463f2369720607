/*
 * UI-thread step that MemberListHttpCallback posts when a reply arrives while tab 0 is not
 * selected; it hides the loading layout and clears both load flags.
 */
package com.oblalor.android.myinfo.control;

final class ListLoadEndRunnable implements Runnable {
    final MemberListHttpCallback callback;

    ListLoadEndRunnable(MemberListHttpCallback inCallback) {
        callback = inCallback;
    }

    @Override
    public final void run() {
        callback.fragment.hideLoading();
        callback.fragment.loading = false;
        callback.fragment.loadingMore = false;
    }
}
