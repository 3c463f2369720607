/*
 * Close button handler for the image viewer. It returns the index of the last shown image as a
 * RESULT_OK result, finishes the activity and then requests a garbage collection through
 * System.gc.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 图片关闭按钮点击事件监听器
 */
final class ImageCloseClickListener implements View.OnClickListener {

    final DisplayContentImageActivity activity;

    ImageCloseClickListener(DisplayContentImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("extra_last_shown_image_index",
                activity.imageIndex);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        System.gc();
    }
}
