/*
 * When run, scrolls the picker's gallery scroll view all the way to its right end, the same as
 * ScrollDownTask.
 */
package com.oblalor.android.camera;

import android.view.View;

final class ScrollDownRetryTask implements Runnable {
    final CameraPicker picker;

    ScrollDownRetryTask(CameraPicker cameraPicker) {
        picker = cameraPicker;
    }

    @Override
    public final void run() {
        picker.galleryScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
