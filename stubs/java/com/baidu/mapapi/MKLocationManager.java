// Stand-in for the map SDK's MKLocationManager: keeps the registered location listeners. It has
// no positioning of its own and answers nothing unless told: reportLocation hands a fix to every
// listener registered at that time.
package com.baidu.mapapi;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {

    private final List<LocationListener> listeners = new ArrayList<LocationListener>();

    public void requestLocationUpdates(LocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeUpdates(LocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Hands the given fix to each listener; a listener may remove itself while it is called. */
    public void reportLocation(Location location) {
        List<LocationListener> current;
        synchronized (listeners) {
            current = new ArrayList<LocationListener>(listeners);
        }
        for (LocationListener listener : current) {
            listener.onLocationChanged(location);
        }
    }
}
