/*
 * Runs the wifi and serial check for the theft lookup off the UI thread and reports only through
 * the activity's handler. The serial is read only when an active wifi connection exists.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device check of the theft lookup, off the UI thread: without wifi the handler shows the
 * wifi hint (message 2); with a usable serial it opens the lookup (message 3).
 */
final class CheckRunnable implements Runnable {

    final DonkeyGalleryActivity activity;

    CheckRunnable(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
            activity.sendHandlerMessage(2, 0, 0, null);
            return;
        }
        String serial = activity.getSerial();
        // An invalid serial still sends message 3, with an empty string in place of the id.
        activity.sendHandlerMessage(3, 0, 0, activity.isInvalidDeviceId(serial) ? "" : serial);
    }
}
