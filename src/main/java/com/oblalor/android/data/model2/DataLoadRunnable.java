/*
 * Runnable that hands its stored UserPrivilege to the owner callback's listener through
 * onBrokerInfo, on whichever thread runs it.
 */
package com.oblalor.android.data.model2;

final class DataLoadRunnable
    implements Runnable
{
    final BrokerInfoCallback owner;
    final UserPrivilege item;

    DataLoadRunnable(BrokerInfoCallback serviceutil, UserPrivilege userprivilege)
    {
        owner = serviceutil;
        item = userprivilege;
    }

    @Override
    public final void run()
    {
        owner.listener.onBrokerInfo(item);
    }
}
