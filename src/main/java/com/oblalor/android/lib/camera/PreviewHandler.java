/*
 * Runs the preview-side steps of a capture on this handler, keyed by message code. Message 3,
 * posted by ShutterListener, shows the picker's progress dialog. Message 1, posted by
 * scheduleRestart, restarts preview and then schedules the focus reset.
 */
package com.oblalor.android.lib.camera;

import android.os.Handler;
import android.os.Message;

/**
 * 拍摄照片预览事件Handler.
 */
final class PreviewHandler extends Handler {

    /**
     * 存储自定义相机显示类.
     */
    final CameraPreviewer previewer;

    /**
     * Constructor with parameter.
     * 
     * @param previewer CameraPreviewer
     */
    PreviewHandler(final CameraPreviewer previewer) {
        super();
        this.previewer = previewer;
    }

    /**
     * 拍照后，预览Handler.
     * 
     * @param msg Message
     */
    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2: {
                if (previewer.camera != null) {
                }
                break;
            }
            case 3: {
                if (previewer.listener != null) {
                    previewer.listener.showProgress();
                }
                break;
            }
            case 1: {
                // Preview restarts before the focus reset is queued, so the 500 ms reset delay
                // counts from a running preview.
                previewer.resumePreview();
                if (previewer.listener != null) {
                    previewer.listener.scheduleFocusReset();
                }
                break;
            }
            default:
                break;
        }
    }
}
