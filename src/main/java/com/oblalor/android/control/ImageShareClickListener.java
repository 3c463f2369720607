/*
 * Click handler that records user trace 553 and then passes the url of the currently shown image
 * to the activity's saveImage.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ClientApplication;

/**
 * 图片分享按钮点击事件监听
 */
final class ImageShareClickListener implements View.OnClickListener {

    final DisplayContentImageActivity activity;

    ImageShareClickListener(DisplayContentImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ClientApplication.getErrorReporter().recordUserTrace(553);
        // imageIndex is kept current by the page change listener and is used here as a list index
        // into imageUrls.
        String url = (String) activity.imageUrls.get(activity.imageIndex);
        DisplayContentImageActivity.saveImage(activity, url);
    }
}
