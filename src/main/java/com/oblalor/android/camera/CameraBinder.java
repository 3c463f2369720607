/*
 * Binder that holds the CameraService it was created with, so package code holding the binder can
 * reach that service.
 */
package com.oblalor.android.camera;

import android.os.Binder;

public final class CameraBinder extends Binder {
    final CameraService service;

    public CameraBinder(CameraService service) {
        this.service = service;
    }
}
