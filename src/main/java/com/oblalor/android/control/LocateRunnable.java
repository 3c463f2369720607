/*
 * Reads the last fix from the location tracker singleton. It then either opens the tool at
 * position with that location, or closes any open dialog and shows a notice.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationTracker;

/**
 * The locate step of a tool: opens it at the last known position, or tells that none is known.
 */
final class LocateRunnable implements Runnable {

    final DonkeyGalleryActivity activity;
    final int position;

    LocateRunnable(DonkeyGalleryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        LocationInfo location = LocationTracker.getInstance().getLastLocation();
        if (location != null) {
            activity.openToolWithLocation(position, location);
        } else {
            // activity.dialog may be null here. Any dialog it holds is closed before the notice is
            // shown.
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            activity.showNoticeDialog("无法定位当前位置，请稍后再试");
        }
    }
}
