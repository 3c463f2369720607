/*
 * Click listener that flips the image viewer's bottom bar. A visible bar is set to GONE, and a bar
 * in any other state becomes visible.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * 点击图片事件
 */
final class ImageBarToggleClickListener implements View.OnClickListener {

    final DisplayContentImageActivity activity;

    ImageBarToggleClickListener(DisplayContentImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.bottomBar.getVisibility() == View.VISIBLE) {
            activity.bottomBar.setVisibility(View.GONE);
        } else {
            activity.bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
