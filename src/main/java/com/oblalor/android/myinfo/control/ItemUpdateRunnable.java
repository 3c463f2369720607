/*
 * Runnable, meant for the UI thread, that tells the adapter of MemberCenterActivity's view pager
 * that its data changed, so the pager redraws its pages from current contents.
 */
package com.oblalor.android.myinfo.control;

final class ItemUpdateRunnable implements Runnable {
    final MemberCenterActivity activity;

    final int position;

    ItemUpdateRunnable(final MemberCenterActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        activity.viewPager.getAdapter().notifyDataSetChanged();
    }
}
