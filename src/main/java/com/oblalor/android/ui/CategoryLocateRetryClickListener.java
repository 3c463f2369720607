/*
 * Click listener that calls startLocating on the CategoryLocationPanel it was built with, so that
 * a retry button can restart locating.
 */
package com.oblalor.android.ui;

import android.view.View;

/**
 * 重新定位按钮点击监听。
 */
final class CategoryLocateRetryClickListener implements View.OnClickListener {

    final CategoryLocationPanel panel;

    CategoryLocateRetryClickListener(CategoryLocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // Retries location; ignored while a request is already running.
        panel.startLocating();
    }

}
