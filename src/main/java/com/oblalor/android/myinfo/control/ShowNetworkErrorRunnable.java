/*
 * Toasts the text that RefreshResult gives for refresh flag -3, reaching the activity through the
 * MemberCenterLoadListener it was built with.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.data.model2.RefreshResult;

final class ShowNetworkErrorRunnable implements Runnable {
    @Override
    public final void run() {
        RefreshResult result = new RefreshResult();
        result.refreshFlag = -3;
        outer.activity.toast(result.getMessage());
    }

    ShowNetworkErrorRunnable(MemberCenterLoadListener memberCenterLoadListener) {
        outer = memberCenterLoadListener;
    }

    final MemberCenterLoadListener outer;
}
