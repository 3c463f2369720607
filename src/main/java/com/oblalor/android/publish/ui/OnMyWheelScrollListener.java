/*
 * Scroll listener that WheelDialog adds to each wheel it configures; it keeps a reference to that
 * dialog, and its three scroll callbacks take no action.
 */
package com.oblalor.android.publish.ui;

import com.oblalor.android.wheelview.OnWheelScrollListener;
import com.oblalor.android.wheelview.WheelView;

class OnMyWheelScrollListener implements OnWheelScrollListener {
    final WheelDialog dialog;

    OnMyWheelScrollListener(WheelDialog wheeldialog) {
        dialog = wheeldialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {
    }

    @Override
    public void onScrolling(WheelView wheelView) {
    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
    }
}
