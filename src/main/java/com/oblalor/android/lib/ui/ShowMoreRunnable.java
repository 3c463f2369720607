/*
 * Posted by LoadMoreHelper after an upward drag; switches the more-view to state 3 on the UI
 * thread.
 */
package com.oblalor.android.lib.ui;

final class ShowMoreRunnable implements Runnable {
    final LoadMoreHelper owner;

    ShowMoreRunnable(LoadMoreHelper helper) {
        owner = helper;
    }

    @Override
    public final void run() {
        owner.moreView.setState(3);
    }
}
