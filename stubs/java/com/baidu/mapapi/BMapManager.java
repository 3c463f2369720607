// Stand-in for the map SDK's BMapManager: the map engine's manager. init checks that a key was
// given and reports the result to the general listener; start and stop switch the engine's
// running state; it owns one MKLocationManager.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    private final Context context;
    private final MKLocationManager locationManager = new MKLocationManager();
    private MKGeneralListener generalListener;
    private String key;
    private boolean started;

    public BMapManager(Context context) {
        this.context = context;
    }

    /**
     * Takes the key and the listener; the listener hears 0 for a key that is given and 300 for an
     * empty one. Returns whether the manager can be used.
     */
    public boolean init(String key, MKGeneralListener listener) {
        this.generalListener = listener;
        // The key is judged only on being non-blank, at once and offline, where the SDK checks it
        // with its service; onGetNetworkState is never called here.
        boolean accepted = key != null && key.trim().length() > 0;
        this.key = accepted ? key : null;
        if (listener != null) {
            listener.onGetPermissionState(accepted ? 0 : 300);
        }
        return accepted;
    }

    public boolean start() {
        if (key == null) {
            return false;
        }
        started = true;
        return true;
    }

    public boolean stop() {
        boolean wasStarted = started;
        started = false;
        return wasStarted;
    }

    public MKLocationManager getLocationManager() {
        return locationManager;
    }
}
