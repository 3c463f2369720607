package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsClickListener implements android.content.DialogInterface.OnClickListener {
    final PositioningCallback activity;

    OpenSettingsClickListener(PositioningCallback callback) {
        super();
        activity = callback;
    }

    /**
     * Launches the general settings screen first, then passes true through
     * CityActivity.refreshOnResume for the callback's activity.
     */
    public final void onClick(DialogInterface dialog, int which) {
        activity.activity.startActivity(new Intent("android.settings.SETTINGS"));
        final boolean isResumed = true;
        activity.activity.refreshOnResume = isResumed;
    }
}
