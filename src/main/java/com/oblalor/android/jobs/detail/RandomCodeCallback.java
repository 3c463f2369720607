package com.oblalor.android.jobs.detail;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

/**
 * Image loads may finish off the UI thread, so both outcomes are passed to the UI thread before
 * any view is touched.
 */
final class RandomCodeCallback implements ImageLoadCallback {
    final RegisterFragment fragment;

    RandomCodeCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoaded(Bitmap bmp, ImageTask imgTask) {
        // Calls getActivity() with no null check. A reply that arrives after the fragment is
        // detached would throw here.
        fragment.getActivity().runOnUiThread(new ShowRandomCodeRunnable(this, bmp));
    }

    @Override
    public final void onFailed() {
        fragment.getActivity().runOnUiThread(new RandomCodeFailRunnable(this));
    }
}
