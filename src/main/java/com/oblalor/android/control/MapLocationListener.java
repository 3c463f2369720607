/*
 * Receives location fixes from the map SDK and posts each one, which may be null, to the
 * activity's UI thread as a LocationUpdateTask; the byte constructor argument is ignored.
 */
package com.oblalor.android.control;

import android.location.Location;

import com.baidu.mapapi.LocationListener;

final class MapLocationListener implements LocationListener {
	final GJBDMapActivity activity;

	private MapLocationListener(GJBDMapActivity activity) {
		this.activity = activity;
	}

	MapLocationListener(GJBDMapActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final void onLocationChanged(Location location) {
		this.activity.runOnUiThread(new LocationUpdateTask(this, location));
	}
}
