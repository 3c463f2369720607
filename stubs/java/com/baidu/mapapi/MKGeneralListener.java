// Stand-in for the map SDK's MKGeneralListener: the callback through which the map manager
// reports the state of the network and of the key check.
package com.baidu.mapapi;

public interface MKGeneralListener {

    /** Network state; 0 when the map manager has a network. */
    void onGetNetworkState(int networkState);

    /** Result of the key check; 0 when the key was accepted, 300 when it was refused. */
    void onGetPermissionState(int permissionState);
}
