/*
 * Runs one photo upload off the main thread, passing the handler's current position and image uri
 * with the activity's verifyCode and batch mode off.
 */
package com.oblalor.android.control;

final class PhotoUploadThread extends Thread {
    final PhoneUploadHandler handler;

    PhotoUploadThread(PhoneUploadHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.uploadPhoto(handler.position, handler.imageUri,
                handler.activity.verifyCode, false);
    }
}
