/*
 * Handles the previewer's message codes on the looper of the thread that created the view. Code 1
 * refreshes the preview and asks the listener to reset focus. Code 3, sent by the shutter
 * callback, asks the listener to show progress.
 */
package com.oblalor.android.camera;

import android.os.Handler;
import android.os.Message;

final class PreviewHandler extends Handler {
    final CameraPreviewer previewer;

    PreviewHandler(CameraPreviewer cameraPreviewer) {
        previewer = cameraPreviewer;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // refresh swallows its own exceptions, so the focus reset below still runs.
                previewer.refresh();
                if (previewer.cameraListener != null) {
                    previewer.cameraListener.scheduleFocusReset();
                }
                break;
            case 3:
                if (previewer.cameraListener != null) {
                    previewer.cameraListener.showProgress();
                }
                break;
            case 2:
                if (previewer.camera != null) {
                }
                break;
            default:
                break;
        }
    }
}
