/*
 * Both outcomes go to ActionResultHandler through the view's handler, so they are handled on that
 * handler's looper rather than on the loading thread.
 */
package com.oblalor.android.action;

import android.graphics.Bitmap;
import android.os.Message;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

/**
 * 图片下载结果的回调. 将结果发送到 ActionView 的 handler.
 */
final class ActionImageCallback implements ImageLoadCallback {
    final ActionView view;

    ActionImageCallback(ActionView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onLoaded(Bitmap result, ImageTask task) {
        // On success, what 1 carries the ImageTask, whose tag identifies the item.
        Message message = view.handler.obtainMessage(1, task);
        message.sendToTarget();
    }

    @Override
    public final void onFailed() {
        // On failure, what 2 carries no task, so it only advances the load count.
        Message message = view.handler.obtainMessage(2);
        message.sendToTarget();
    }
}
