package com.oblalor.android.data.model2;

/**
 * Runnable that does no work when it runs.
 */
final class SourceRefreshRunnable
    implements Runnable
{

    final BrokerInfoCallback owner;

    SourceRefreshRunnable(BrokerInfoCallback serviceutil)
    {
        owner = serviceutil;
    }

    @Override
    public final void run()
    {
        // Only reads the listener; no callback is made.
        BrokerInfoListener listener = owner.listener;
    }
}
