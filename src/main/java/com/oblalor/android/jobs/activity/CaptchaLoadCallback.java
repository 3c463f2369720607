/*
 * Receives the result of loading the captcha image and posts the matching UI work to the
 * activity's UI thread: CaptchaShowRunnable with the bitmap on success, CaptchaFailRunnable on
 * failure.
 */
package com.oblalor.android.jobs.activity;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

final class CaptchaLoadCallback implements ImageLoadCallback {
    final LoginActivity activity;

    CaptchaLoadCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Bitmap bitmap, ImageTask task) {
        // Views may only be touched on the UI thread, and this callback does not ensure it is on
        // that thread, so the work is posted instead of done here.
        activity.runOnUiThread(new CaptchaShowRunnable(this, bitmap));
    }

    @Override
    public final void onFailed() {
        activity.runOnUiThread(new CaptchaFailRunnable(this));
    }
}
