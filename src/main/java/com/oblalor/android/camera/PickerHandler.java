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
        // Messages that arrive after the picker is destroyed are dropped.
        if (!picker.destroyed) {
            switch (msg.what) {
                // 555 refreshes the selection count.
                case 555:
                    picker.updateSelectCount(false);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
