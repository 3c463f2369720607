/*
 * Image callback shared by the section icons. The target view comes from the task's tag, not from
 * this object, so one instance can serve every icon.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

/**
 * Sets a loaded section icon into the view that its task carries as tag, on the UI thread.
 */
final class SectionImageListener implements ImageLoadCallback {

    final HomePageActivity activity;

    SectionImageListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(final Bitmap bitmap, final ImageTask task) {
        // Nothing happens when the bitmap or task is null or the tag is not an ImageView; a failed
        // load also leaves the view as it was.
        if (bitmap != null && task != null && task.tag instanceof ImageView) {
            // The bitmap is set through runOnUiThread, whichever thread the loader calls back on.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ImageView) task.tag).setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public final void onFailed() {
    }
}
