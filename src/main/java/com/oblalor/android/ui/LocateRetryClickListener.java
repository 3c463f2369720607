/*
 * Starts a new location request on the given LocationFilterPanel when the retry button is clicked;
 * a pending request makes the click do nothing.
 */
package com.oblalor.android.ui;

import android.view.View;

/**
 * 重新定位按钮点击监听。
 */
final class LocateRetryClickListener implements View.OnClickListener {

    final LocationFilterPanel locationFilterPanel;

    LocateRetryClickListener(LocationFilterPanel locationFilterPanel) {
        this.locationFilterPanel = locationFilterPanel;
    }

    @Override
    public final void onClick(View v) {
        locationFilterPanel.startLocating();
    }

}
