/*
 * Toasts a RefreshResult's message on the MemberCenterLoadListener's activity; the result is
 * stored at construction, and its message is read only when run executes.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.data.model2.RefreshResult;

final class ShowToastRunnable implements Runnable {
    @Override
    public final void run() {
        outer.activity.toast(post.getMessage());
    }

    ShowToastRunnable(MemberCenterLoadListener memberCenterLoadListener,
                      RefreshResult result) {
        outer = memberCenterLoadListener;
        post = result;
    }

    final RefreshResult post;

    final MemberCenterLoadListener outer;
}
