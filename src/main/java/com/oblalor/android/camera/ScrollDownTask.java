/*
 * Runnable that scrolls the picker's gallery scroll view fully to the right; its body matches
 * ScrollDownRetryTask.
 */
package com.oblalor.android.camera;

import android.view.View;

final class ScrollDownTask implements Runnable {
    final CameraPicker picker;

    ScrollDownTask(CameraPicker cameraPicker) {
        picker = cameraPicker;
    }

    @Override
    public final void run() {
        picker.galleryScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
