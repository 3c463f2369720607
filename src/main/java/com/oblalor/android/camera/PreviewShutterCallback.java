/*
 * At the shutter moment, sends message 3 to the previewer's handler, which shows progress from the
 * handler's thread.
 */
package com.oblalor.android.camera;

import android.hardware.Camera;

final class PreviewShutterCallback implements Camera.ShutterCallback {
    final CameraPreviewer previewer;

    PreviewShutterCallback(CameraPreviewer cameraPreviewer) {
        previewer = cameraPreviewer;
    }

    @Override
    public final void onShutter() {
        previewer.handler.sendEmptyMessage(3);
    }
}
