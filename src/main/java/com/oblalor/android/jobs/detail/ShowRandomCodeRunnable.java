/*
 * Posted by RandomCodeCallback through runOnUiThread after a captcha loads: puts the bitmap into
 * the captcha ImageView and hides the spinner the request had shown.
 */
package com.oblalor.android.jobs.detail;

import android.graphics.Bitmap;
import android.view.View;

final class ShowRandomCodeRunnable implements Runnable {
    final RandomCodeCallback callback;
    final Bitmap bitmap;

    ShowRandomCodeRunnable(RandomCodeCallback callback, Bitmap bmp) {
        this.callback = callback;
        this.bitmap = bmp;
    }

    @Override
    public final void run() {
        callback.fragment.randomCodeImage.setImageBitmap(bitmap);
        callback.fragment.randomCodeProgress.setVisibility(View.GONE);
    }
}
