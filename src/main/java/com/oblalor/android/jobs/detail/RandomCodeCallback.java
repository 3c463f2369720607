/*
 * Receives the result of a captcha ImageTask from ImageManager and posts the view work to the
 * activity's UI thread, with ShowRandomCodeRunnable on success and RandomCodeFailRunnable on
 * failure.
 */
package com.oblalor.android.jobs.detail;

import android.app.Activity;
import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

final class RandomCodeCallback implements ImageLoadCallback {
    final RegisterFragment fragment;

    RandomCodeCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoaded(Bitmap bmp, ImageTask imgTask) {
        // A reply that arrives after the fragment is detached has no activity and is dropped.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ShowRandomCodeRunnable(this, bmp));
    }

    @Override
    public final void onFailed() {
        // A failure can also come back after the fragment is detached, so it gets the same guard.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new RandomCodeFailRunnable(this));
    }
}
