/*
 * Puts a loaded captcha bitmap into the login screen's image view and hides the progress
 * indicator; CaptchaLoadCallback posts it to the UI thread.
 */
package com.oblalor.android.jobs.activity;

import android.graphics.Bitmap;
import android.view.View;

final class CaptchaShowRunnable implements Runnable {
    final CaptchaLoadCallback parent;
    final Bitmap bitmap;

    CaptchaShowRunnable(CaptchaLoadCallback parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        parent.activity.randomCodeImage.setImageBitmap(bitmap);
        parent.activity.randomCodeProgress.setVisibility(View.GONE);
    }
}
