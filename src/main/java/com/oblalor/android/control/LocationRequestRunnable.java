/*
 * Holds the page name, URL and distance for a location-aware page. When run, it asks the
 * LocationTracker singleton for a location, with LocationRequestCallback handling the reply.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.location.LocationTracker;

final class LocationRequestRunnable
        implements Runnable
{
    final HelloNewYearActivity activity;
    final String name;
    final String url;
    final int distance;

    LocationRequestRunnable(HelloNewYearActivity activity, String name, String url, int distance)
    {
        this.activity = activity;
        this.name = name;
        this.url = url;
        this.distance = distance;
    }

    public final void run()
    {
        LocationTracker.getInstance().requestLocation(new LocationRequestCallback(this));
    }
}
