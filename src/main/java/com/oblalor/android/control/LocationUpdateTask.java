/*
 * Handles one location fix on the UI thread, where MapLocationListener posts it. A null fix only
 * shows a toast. Otherwise it cancels further updates from the map manager and stores the point on
 * the activity. It then adds a marker for that point to the activity's point overlay, and
 * LocateClickListener later uses both.
 */
package com.oblalor.android.control;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.OverlayItem;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.MapManager;

final class LocationUpdateTask implements Runnable {
	final MapLocationListener listener;
	final Location location;

	LocationUpdateTask(MapLocationListener listener, Location location) {
		this.listener = listener;
		this.location = location;
	}

	@Override
	public final void run() {
		if (this.location == null) {
			this.listener.activity.showToast("\u65e0\u6cd5\u5b9a\u4f4d\u5f53\u524d\u4f4d\u7f6e\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
			return;
		}
		// Updates are cancelled once a usable fix arrives; a failure here is only logged, so the
		// point is still recorded below.
		try {
			MapManager.getInstance().getBMapManager().getLocationManager()
					.removeUpdates(this.listener.activity.locationListener);
		} catch (Exception e) {
			Logger.debug("ganji", e.getMessage());
		}
		// GeoPoint takes whole microdegrees, so latitude 39.915123 becomes 39915123; the cast
		// drops anything finer.
		this.listener.activity.myGeoPoint = new GeoPoint(
				(int) (1E+006 * location.getLatitude()),
				(int) (1E+006 * location.getLongitude()));
		this.listener.activity.myLocationItem = new OverlayItem(
				this.listener.activity.myGeoPoint, "myLocation", "point2");
		this.listener.activity.myLocationItem
				.setMarker(this.listener.activity.myLocationMarker);
		this.listener.activity.pointOverlay
				.addItem(this.listener.activity.myLocationItem);
	}

}
