/*
 * Redraws the published fragment's list through its adapter's notifyDataSetChanged, reaching the
 * activity through the MemberCenterLoadListener it holds.
 */
package com.oblalor.android.myinfo.control;

final class NotifyAdapterRunnable implements Runnable {
    @Override
    public final void run() {
        outer.activity.publishedFragment.adapter.notifyDataSetChanged();
    }

    NotifyAdapterRunnable(MemberCenterLoadListener memberCenterLoadListener) {
        outer = memberCenterLoadListener;
    }

    final MemberCenterLoadListener outer;
}
