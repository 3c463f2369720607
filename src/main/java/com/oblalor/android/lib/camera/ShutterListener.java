/*
 * At the shutter moment this posts message 3 to the previewer's handler, so the progress dialog is
 * shown from the handler and not inside the camera callback.
 */
package com.oblalor.android.lib.camera;

import android.hardware.Camera;

/**
 * Shutter SDK接口.
 */
final class ShutterListener implements Camera.ShutterCallback {

    /**
     * 自定义相机显示类.
     */
    final CameraPreviewer previewer;

    /**
     * Constructor.
     *
     * @param previewer CameraPreviewer
     */
    ShutterListener(final CameraPreviewer previewer) {
        this.previewer = previewer;
    }

    /**
     * ShutterCallback Function.
     */
    public void onShutter() {
        previewer.handler.sendEmptyMessage(3);
    }
}
