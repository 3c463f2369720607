/*
 * Holds one lazily created MapManager that owns a BMapManager built from the application context.
 * init() creates that manager on first use and runs its SDK initialization with the configured
 * signature hash and a new MapListener, recording success in initialized. Until init() has run,
 * getBMapManager() returns null and isInitialized() returns false.
 */
package com.oblalor.android.lib.debug;

import com.baidu.mapapi.BMapManager;
import com.oblalor.android.AppConfig;
import com.oblalor.android.GJApplication;

/**
 * MapManager is a singleton wrapper around the BMapManager (Baidu Map) control.
 */
public final class MapManager
{
    static MapManager instance;

    /**
     * Baidu map instance
     */
    private BMapManager mapManager = null;
    private boolean initialized = false;
    boolean active = false;

    /**
     * Create a MapManager object.
     */
    private MapManager()
    {
    }

    public static MapManager getInstance()
    {
        if (instance == null)
        {
            instance = new MapManager();
        }
        return instance;
    }

    /**
     * Init BMapManager object.
     */
    public final void init()
    {
        if (this.mapManager == null)
        {
            // The flag is reset only when a new BMapManager is created. A later init() on an
            // existing manager reruns the SDK init, sets the flag on success, and never clears it
            // on failure.
            this.initialized = false;
            this.mapManager = new BMapManager(GJApplication.getInstance());
        }
        // init sdk
        if (mapManager != null && this.mapManager.init(AppConfig.signatureHash, new MapListener()))
        {
            this.initialized = true;
        }
    }

    /**
     * Return baidu map object instance.
     * 
     * @return BMapManager object instance
     */
    public final BMapManager getBMapManager()
    {
        return this.mapManager;
    }

    /**
     * Return baidu map initialized flag.
     * 
     * @return boolean flag
     */
    public final boolean isInitialized()
    {
        return this.initialized;
    }
}
