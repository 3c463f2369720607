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
        // Calls with false, as a deferred task.
        GJMapActivity.access$5500(activity, false);
    }
    
    final GJMapActivity activity;
}
