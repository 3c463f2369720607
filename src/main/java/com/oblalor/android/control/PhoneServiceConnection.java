package com.oblalor.android.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneServiceBinder;

/**
 * Hands the bound phone service to the detail activity.
 */
final class PhoneServiceConnection
    implements ServiceConnection
{
    final BaseDetailActivity activity;

    PhoneServiceConnection(BaseDetailActivity paramBaseDetailActivity)
    {
        this.activity = paramBaseDetailActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
    {
        // The cast throws ClassCastException unless the service returns a PhoneServiceBinder.
        this.activity.callTracker = ((PhoneServiceBinder)paramIBinder);
        this.activity.callTracker.setHandler(this.activity.messageHandler);
        this.activity.callTracker.register();
    }

    @Override
    public final void onServiceDisconnected(ComponentName paramComponentName)
    {
    }
}
