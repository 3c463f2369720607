/*
 * Runnable that calls the map activity's onRefreshTimer with false each time it runs.
 */
package com.oblalor.android.control;

final class MapRefreshTask implements Runnable
{
    MapRefreshTask(GJMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.onRefreshTimer(false);
    }
    
    final GJMapActivity activity;
}
