/*
 * Handles the picker's messages on its thread and ignores every message once the picker is
 * destroyed.
 */
package com.oblalor.android.camera;

import android.os.Handler;
import android.os.Message;

final class PickerHandler extends Handler {
    final CameraPicker picker;

    PickerHandler(CameraPicker cameraPicker) {
        picker = cameraPicker;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!picker.destroyed) {
            switch (msg.what) {
                // 555 clears the capturing flag, so the next focus can take a picture.
                case 555:
                    picker.capturing = false;
                    break;
                default:
                    // Any other code goes to the default Handler behavior, which does nothing.
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
