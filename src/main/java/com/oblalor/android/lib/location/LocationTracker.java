/*
 * Singleton that runs one locating attempt at a time for a changing set of LocationCallback
 * listeners. requestLocation starts a BaiduLocator and a 60-second timeout. The attempt ends
 * either in onLocationResult, reached through CityLookupCallback, or in LocationTimeoutTask, and
 * both paths notify listeners, stop the locator and cancel the timer. notifyListeners also keeps
 * the last successful location and records analytics events.
 */
package com.oblalor.android.lib.location;

import android.content.Context;
import android.location.LocationManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

public final class LocationTracker {

	/**
	 * Integer.MAX_VALUE marks a value not yet read; the first value read successfully is kept for
	 * the life of the process.
	 */
	private static int cachedCdmaSystemId = Integer.MAX_VALUE;
	private static LocationTracker instance;
	private LocationInfo lastLocation;
	private ArrayList<LocationCallback> listeners;
	private BaiduLocator locator;
	private Timer timeoutTimer;

	public LocationTracker() {
		listeners = new ArrayList<LocationCallback>();
	}

	final void cancelTimeout() {
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
			this.timeoutTimer = null;
		}
	}

	public static LocationTracker getInstance() {
		if (instance == null) {
			instance = new LocationTracker();
		}

		return instance;
	}

	public static int getNetworkCode() {
		// Any exception leaves the sentinel in place, so this call returns Integer.MAX_VALUE and
		// the next call tries again.
		if (cachedCdmaSystemId == Integer.MAX_VALUE) {
			try {
				TelephonyManager tm = (TelephonyManager) GJApplication
						.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
				// For GSM phones the value is characters 3 and 4 of the operator string, parsed as
				// a number: "12345" gives 45. An operator string of 3 or 4 characters passes the
				// length test but ends in the catch below.
				if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM
						&& tm.getNetworkOperator().length() >= 3) {
					GsmCellLocation loc = (GsmCellLocation) tm.getCellLocation();
					if (loc != null) {
						cachedCdmaSystemId = Integer.valueOf(tm
								.getNetworkOperator().substring(3, 5));
					}
				} else if (tm.getNetworkOperator().length() >= 3) {
					CellLocation loc = tm.getCellLocation();
					if (loc != null) {
						// For other phone types, CdmaCellLocation is loaded and getSystemId is
						// called by reflection, and only when the cell location is an instance of
						// that class.
						Class<?> cls = Class
								.forName("android.telephony.cdma.CdmaCellLocation");
						if (cls.isInstance(loc)) {
							cachedCdmaSystemId = (Integer) cls.getMethod(
									"getSystemId").invoke(loc);
						}
					}
				}
			} catch (Exception e) {
			}
		}

		return cachedCdmaSystemId;
	}

	public final LocationInfo getLastLocation() {
		return this.lastLocation;
	}

	/**
	 * Null maps to state 2, which tells listeners whether the network is down instead of giving a
	 * result. Stopping the locator and cancelling the timer afterwards drops the pending timeout
	 * for this attempt.
	 */
	protected final synchronized void onLocationResult(LocationInfo location) {
		if (location == null) {
			notifyListeners(2, null);
		} else {
			notifyListeners(1, location);
		}

		stopLocator();
		cancelTimeout();
	}

	/**
	 * States are 0 start, 1 result, 2 network check and 3 failure; any other value notifies
	 * nobody. Network availability is checked once per listener inside the loop.
	 */
	final void notifyListeners(int state, LocationInfo location) {
		java.util.Iterator<LocationCallback> iterator = this.listeners
				.iterator();
		while (iterator.hasNext()) {
			LocationCallback cb = iterator.next();
			switch (state) {
			case 1:
				cb.notifyResult(location);
				break;
			case 2:
				boolean isNetworkNotAvailable = !NetworkUtil
						.isNetworkAvailable(GJApplication.getInstance());
				cb.notifyNetwork(isNetworkNotAvailable);
				break;
			case 3:
				cb.notifyFailure();
				break;
			case 0:
				cb.notifyStart();
				break;
			}
		}
		String latitude;
		// Only a success updates lastLocation, so after a failed attempt getLastLocation still
		// returns the previous location.
		if (state == 1) {
			this.lastLocation = location;
			DisplayUtil.trackEvent(GJApplication.getInstance(), "success_position");
			latitude = this.lastLocation.getLatitude() + ","
					+ this.lastLocation.getLongitude();
			HashMap<String, String> eventMap = new HashMap<String, String>();
			eventMap.put("经纬度", latitude);
			// The payload is "lat,lng", and this event is sent only once the application has
			// finished initialising.
			if (GJApplication.initialized) {
				MobclickAgent.onEvent(GJApplication.getInstance(),
						"Successful positioning", eventMap);
			}

		} else {
			// States 2 and 3 both record the failure events; state 0 records nothing.
			if (state != 0) {
				DisplayUtil.trackEvent(GJApplication.getInstance(), "fail_position");
				DisplayUtil.trackEvent("Positioning unsuccessful");
			}

		}
	}

	public final synchronized void requestLocation(LocationCallback listener) {
		// A fresh attempt starts when none is running or when the same listener asks again;
		// clearing the list then leaves this caller as the only listener. While an attempt is
		// running, a new listener is just appended and gets that attempt's outcome.
		if (this.locator == null || this.listeners.contains(listener)) {
			this.listeners.clear();
			this.listeners.add(listener);
			LocationManager manager = (LocationManager) GJApplication
					.getInstance()
					.getSystemService(Context.LOCATION_SERVICE);
			boolean gpsLocation = false;
			// Any enabled provider counts, not only GPS.
			Iterator<String> iterator = manager.getAllProviders().iterator();
			while (iterator.hasNext()) {
				if (manager.isProviderEnabled(iterator.next())) {
					gpsLocation = true;
					break;
				}
			}
			if (gpsLocation == false) {
				// With no provider enabled, listeners are told at once that locating failed.
				notifyListeners(3, null);
			} else {
				// The previous attempt is stopped first, so its map manager reference is released
				// and its timer cannot fire against the new attempt.
				stopLocator();
				cancelTimeout();
				locator = new BaiduLocator(this);
				// run is called directly, so the Baidu listener is registered on the caller's
				// thread before the timer starts.
				this.locator.run();
				this.timeoutTimer = new Timer();
				this.timeoutTimer.schedule(new LocationTimeoutTask(this), 60000L);
			}
		} else {
			this.listeners.add(listener);
		}
	}

	/**
	 * Clearing locator is what lets the next requestLocation start a new attempt.
	 */
	final void stopLocator() {
		if (this.locator != null) {
			this.locator.stopLocating();
			this.locator = null;
		}
	}
}
