// Stand-in for the map SDK's MapActivity: the activity that hosts a MapView and holds the map
// manager it was given.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    private BMapManager mapManager;

    public boolean initMapActivity(BMapManager manager) {
        this.mapManager = manager;
        return manager != null;
    }

    protected abstract boolean isRouteDisplayed();
}
