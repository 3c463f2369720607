/*
 * Carries a grid position from whatever thread runs it to the activity's handler, so opening the
 * tool happens on the handler's side.
 */
package com.oblalor.android.control;

/**
 * Runs off the UI thread and asks the handler to open the tool (message 1, position in arg1).
 */
final class ToolTaskRunnable implements Runnable {

    final DonkeyGalleryActivity activity;
    final int position;

    ToolTaskRunnable(DonkeyGalleryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        // arg2 is 0 and the object is null; only the position is carried.
        activity.sendHandlerMessage(1, position, 0, null);
    }
}
