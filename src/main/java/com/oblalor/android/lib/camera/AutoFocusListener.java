/*
 * Once the camera reports that an autofocus pass has ended, this takes a picture through the
 * previewer's shutter and JPEG callbacks, whatever the focus result was. If takePicture throws and
 * a listener is set, it asks the picker to schedule a retry so the focus flag is cleared later.
 */
package com.oblalor.android.lib.camera;

import android.hardware.Camera;

/**
 * AutoFocus SDK接口.
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {

    /**
     * 自定义相机显示类.
     */
    final CameraPreviewer previewer;

    /**
     * Constructor with parameter.
     * 
     * @param previewer CameraPreviewer
     */
    AutoFocusListener(final CameraPreviewer previewer) {
        this.previewer = previewer;
    }

    /**
     * 焦点变化事件.
     * 
     * @param success 焦点是否变化
     * @param camera Camera
     */
    public void onAutoFocus(final boolean success, final Camera camera) {
        try {
            previewer.camera.takePicture(previewer.shutterCallback, null, previewer.pictureCallback);
        } catch (Exception e) {
            if (previewer.listener != null) {
                new CameraException("Camera Auto Focus Failed!");
                previewer.listener.scheduleFocusRetry();
            }
        }
    }
}
