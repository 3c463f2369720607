/*
 * Receives fixes from the Baidu location manager and, on the first non-null one, posts its
 * coordinates as a form-encoded body to the data-share URL with the SearchCityByLocation query.
 * The request goes through the shared RequestQueue with a CityLookupCallback that carries the
 * locator and the fix. The listener then unregisters itself, so one locating attempt produces at
 * most one city lookup.
 */
package com.oblalor.android.lib.location;

import android.location.Location;

import com.baidu.mapapi.LocationListener;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

final class BaiduLocationListener implements LocationListener {
	/**
	 * Set before the request is built, so fixes that arrive before removeUpdates takes effect are
	 * ignored.
	 */
	private boolean located;
	final BaiduLocator locator;
	final BaiduMapManager manager;

	BaiduLocationListener(BaiduLocator locator, BaiduMapManager manager) {
		super();
		this.locator = locator;
		this.manager = manager;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (!located) {
			if (location != null) {
				Logger.debug("LocManager", "baidu map got location, "
						+ "lat: " + location.getLatitude()
						+ ", lng: " + location.getLongitude());
				located = true;
				HttpPost request = (HttpPost) HttpRequestBuilder
						.createRequestWithQuery(
								GJApplication.getInstance(),
								HttpRequestBuilder.dataShareUrl,
								new HashMap<String, String>(), "json",
								"SearchCityByLocation", true);
				request.addHeader("GjData-Version", "1.0");

				StringBuilder param = new StringBuilder();
				// The body becomes "coordinate=lat,lng", for example "coordinate=39.9,116.4"; when
				// either value fails this test the body is left empty.
				if (location.getLatitude() > Double.MIN_VALUE && location.getLongitude() > Double.MIN_VALUE) {
					param.append("&coordinate=").append(location.getLatitude()).append(",").append(location.getLongitude());
				}

				try {
					// Strips the leading '&' appended above, so the body starts with the parameter
					// name.
					if (param.length() > 0 && param.charAt(0) == 38) {
						param.deleteCharAt(0);
					}

					boolean debug = Logger.enabled;
					StringEntity entity = new StringEntity(param.toString(),
							HTTP.UTF_8);
					entity.setContentType("application/x-www-form-urlencoded");
					// If the charset exception is thrown, the request is still enqueued, only
					// without a body.
					request.setEntity(entity);
				} catch (java.nio.charset.UnsupportedCharsetException e) {

				}

				ServiceRequest serviceRequest = new ServiceRequest(0, request);
				// The callback keeps the locator so it can see whether the attempt was cancelled
				// before the response arrived.
				serviceRequest.setListener(new CityLookupCallback(this.locator, location));
				RequestQueue.getInstance().enqueue(serviceRequest);
				// Removed after enqueuing; otherwise further fixes would keep arriving for this
				// attempt.
				this.manager.getLocationManager().removeUpdates(this);
			}

		}
	}

}
