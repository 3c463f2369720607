package com.oblalor.android.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneServiceBinder;

/**
 * Service connection that, once bound, stores the binder as the activity's callTracker, attaches
 * the activity's messageHandler to it and then calls register.
 */
final class PhoneServiceConnection
    implements ServiceConnection
{
    final BaseDetailActivity activity;

    PhoneServiceConnection(BaseDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // The cast requires that the bound service return a PhoneServiceBinder.
        this.activity.callTracker = ((PhoneServiceBinder)service);
        this.activity.callTracker.setHandler(this.activity.messageHandler);
        this.activity.callTracker.register();
    }

    /**
     * A disconnect clears nothing, so callTracker keeps the last binder.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
    }
}
