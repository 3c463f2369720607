package com.oblalor.android.data.model2;

/**
 * Runnable that tells the owner's listener that no privilege object could be loaded.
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
        owner.listener.onBrokerInfo(null);
    }
}
