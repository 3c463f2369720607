/*
 * Runnable that puts a loaded captcha bitmap into the forgot-password activity's image view and
 * hides its progress bar; ForgotPasswordCaptchaCallback posts it with runOnUiThread so the views
 * are changed on the UI thread.
 */
package com.oblalor.android.jobs.activity;

import android.graphics.Bitmap;
import android.view.View;

final class CaptchaBitmapUpdater implements Runnable {
    final ForgotPasswordCaptchaCallback callback;
    final Bitmap bitmap;

    CaptchaBitmapUpdater(ForgotPasswordCaptchaCallback forgotPasswordCaptchaCallback, Bitmap captchaBitmap) {
        callback = forgotPasswordCaptchaCallback;
        bitmap = captchaBitmap;
    }

    @Override
    public final void run() {
        callback.activity.randomCodeImage.setImageBitmap(bitmap);
        callback.activity.randomProgressBar.setVisibility(View.GONE);
    }
}
