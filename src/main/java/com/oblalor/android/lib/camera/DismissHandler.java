package com.oblalor.android.lib.camera;

import android.os.Handler;
import android.os.Message;

/**
 * 确认是否保存拍摄照片Alert Dismiss事件.
 */
final class DismissHandler extends Handler {

    /**
     * 自定义相机控制类.
     */
    final CameraPicker picker;

    /**
     * Constructor with parameter.
     * 
     * @param picker CameraPicker
     */
    DismissHandler(final CameraPicker picker) {
        super();
        this.picker = picker;
    }

    /**
     * 用户处理Handler.
     * 
     * @param msg Message
     */
    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // This runs on every dismiss, whichever button closed the alert.
        picker.shutterButton.setEnabled(true);
    }
}
