package com.oblalor.android.control;

import com.oblalor.android.lib.location.LocationTracker;

/**
 * Deferred task that looks up the location and then opens the web page with name and url.
 */
final class LocationRequestRunnable
        implements Runnable
{
    final HelloNewYearActivity activity;
    final String name;
    final String url;
    final int distance;

    LocationRequestRunnable(HelloNewYearActivity paramHelloNewYearActivity, String paramString1, String paramString2, int paramInt)
    {
        this.activity = paramHelloNewYearActivity;
        this.name = paramString1;
        this.url = paramString2;
        this.distance = paramInt;
    }

    public final void run()
    {
        LocationTracker.getInstance().requestLocation(new LocationRequestCallback(this));
    }
}
