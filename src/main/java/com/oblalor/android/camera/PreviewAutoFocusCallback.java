/*
 * Takes the picture as soon as auto focus completes, whether or not focus succeeded. It uses the
 * previewer's shutter and JPEG callbacks with no raw callback. The sensor values at that moment
 * are saved first. If takePicture throws, the listener is asked to schedule another focus attempt.
 */
package com.oblalor.android.camera;

import android.hardware.Camera;

import com.oblalor.android.lib.camera.CameraException;
import com.oblalor.android.lib.camera.PickerCallback;

final class PreviewAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraPreviewer previewer;

    PreviewAutoFocusCallback(CameraPreviewer cameraPreviewer) {
        previewer = cameraPreviewer;
    }

    @Override
    public final void onAutoFocus(final boolean success, final Camera cm) {
        try {
            previewer.lastGravityValues = previewer.gravityValues;
            previewer.camera.takePicture(previewer.shutterCallback, null, previewer.pictureCallback);
        } catch (Exception e) {
            if (previewer.cameraListener != null) {
                PickerCallback listener = previewer.cameraListener;
                new CameraException("Camera Auto Focus Failed!");
                listener.scheduleFocusRetry();
            }
        }
    }
}
