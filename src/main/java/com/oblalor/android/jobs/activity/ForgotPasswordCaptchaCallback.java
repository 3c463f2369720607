/*
 * Receives the result of loading the captcha image and hands each outcome to the UI thread with
 * the activity's runOnUiThread. A loaded bitmap goes to CaptchaBitmapUpdater and a failure goes to
 * CaptchaLoadFailureUpdater; both end by hiding the progress bar.
 */
package com.oblalor.android.jobs.activity;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

final class ForgotPasswordCaptchaCallback implements ImageLoadCallback {
    final ForgotPasswordActivity activity;

    ForgotPasswordCaptchaCallback(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void onLoaded(Bitmap bitmap, ImageTask imageTask) {
        CaptchaBitmapUpdater bitmapUpdater = new CaptchaBitmapUpdater(this, bitmap);
        activity.runOnUiThread(bitmapUpdater);
    }

    @Override
    public final void onFailed() {
        CaptchaLoadFailureUpdater failureUpdater = new CaptchaLoadFailureUpdater(this);
        activity.runOnUiThread(failureUpdater);
    }
}
