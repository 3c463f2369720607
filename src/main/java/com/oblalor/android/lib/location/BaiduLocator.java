/*
 * Starts one locating attempt: run takes a reference on the shared map manager and registers a new
 * BaiduLocationListener with its location manager, all on the calling thread. stopLocating
 * releases that reference and sets cancelled, which CityLookupCallback checks so that a late
 * lookup response for a stopped attempt reaches no listener.
 */
package com.oblalor.android.lib.location;

import com.baidu.mapapi.LocationListener;

public final class BaiduLocator implements Runnable {
	/**
	 * Written by stopLocating and read by CityLookupCallback.
	 */
	boolean cancelled;
	LocationTracker tracker;

	public BaiduLocator(LocationTracker tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		BaiduMapManager manager = BaiduMapManager.getInstance();
		manager.start();
		LocationListener locationListener = new BaiduLocationListener(this,
				manager);
		manager.getLocationManager().requestLocationUpdates(locationListener);
	}

	protected final void stopLocating() {
		BaiduMapManager manager = BaiduMapManager.getInstance();
		manager.stop();
		cancelled = true;
	}
}
