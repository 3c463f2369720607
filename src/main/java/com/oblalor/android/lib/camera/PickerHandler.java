/*
 * Handles message 555 from CameraPicker's scheduling methods by clearing focusRequested, which
 * lets the next unfocused report start autofocus again. Any message that arrives after the
 * activity is marked destroyed is dropped without effect.
 */
package com.oblalor.android.lib.camera;

import android.os.Handler;
import android.os.Message;

/**
 * 自定义相机控制Handler.
 */
final class PickerHandler extends Handler {

    /**
     * 自定义相机控制类.
     */
    final CameraPicker picker;

    /**
     * Constructor with parameter.
     * 
     * @param picker CameraPicker
     */
    PickerHandler(final CameraPicker picker) {
        super();
        this.picker = picker;
    }

    /**
     * 焦点处理Handler.
     * 
     * @param msg -- What.555 焦点reset操作.
     */
    @Override
    public void handleMessage(final Message msg) {
        if (!picker.destroyed) {
            switch (msg.what) {
                case 555: {
                    picker.focusRequested = false;
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
