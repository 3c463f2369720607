/*
 * Receives a loaded UserPrivilege through its single method onBrokerInfo.
 */
package com.oblalor.android.data.model2;

public interface BrokerInfoListener
{

    public abstract void onBrokerInfo(UserPrivilege userprivilege);
}
