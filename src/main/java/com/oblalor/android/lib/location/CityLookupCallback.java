/*
 * Turns the city-lookup response into a LocationInfo and hands it to the tracker's
 * onLocationResult, where null means no usable result. If the locator was stopped first, by the
 * timeout or by a newer request, the response is dropped and no listener hears of it.
 */
package com.oblalor.android.lib.location;

import android.location.Location;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class CityLookupCallback implements CompletionListener {
	final BaiduLocator locator;
	final Location location;

	CityLookupCallback(BaiduLocator locator, Location location) {
		super();
		this.locator = locator;
		this.location = location;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		// cancelled is set in stopLocating, so a response that arrives after the timeout does not
		// produce a second notification.
		if (!this.locator.cancelled) {
			LocationInfo result = null;
			// A missing or non-stream response leaves result null, which the tracker reports as a
			// network notification rather than as a result.
			if (request.responseStream instanceof InputStream) {
				String rawData = StreamUtils
						.readString((InputStream) request.responseStream);
				Logger.debug("LocManager", "provider "
						+ this.location.getProvider() + " received: " + rawData);
				if (rawData != null && rawData.length() > 0) {
					try {
						JSONObject json = new JSONObject(rawData);
						// Missing keys fall back to 0 or null; only latlng is required.
						int index = json.optInt("cityScriptIndex", 0);
						int cityCode = json.optInt("cityCode", 0);
						String cityName = json.optString("cityName", null);
						String currentLocation = json.optString(
								"currentLocation", null);
						result = new LocationInfo(index, cityName,
								currentLocation);
						result.cityCode = cityCode;
						result.provider = this.location.getProvider();
						// latlng is read as "longitude,latitude": "116.4,39.9" gives longitude
						// 116.4 and latitude 39.9. A missing key throws JSONException, while a
						// non-numeric part or fewer than two parts throws one of the other
						// exceptions caught below; each case discards the partly filled result.
						String[] latlng = json.getString("latlng").split(",");
						result.setLongitude(Double.parseDouble(latlng[0]));
						result.setLatitude(Double.parseDouble(latlng[1]));
					} catch (JSONException e) {
						Logger.logExceptionWithMessage("LocatingTask",
								e.getMessage(), e);
						result = null;
					} catch (Exception e) {
						Logger.logExceptionWithMessage("LocatingTask",
								e.getMessage(), e);
						result = null;
					}
				}

			}
			// Reached for empty bodies and parse failures too, so once a response arrives for a
			// live locator the tracker finishes the attempt.
			this.locator.tracker.onLocationResult(result);
		}

	}
}
