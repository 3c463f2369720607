/*
 * Posted by LoadMoreHelper when a drag backs off; reapplies the more-view's current state.
 */
package com.oblalor.android.lib.ui;

final class HideMoreRunnable implements Runnable {
    final LoadMoreHelper owner;

    HideMoreRunnable(LoadMoreHelper helper) {
        owner = helper;
    }

    @Override
    public final void run() {
        owner.moreView.refresh();
    }
}
