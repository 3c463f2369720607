/*
 * Result of a city lookup. City code and provider are public fields set after construction, and
 * the coordinates are set through setters and stay 0.0 until then. City name and script index are
 * fixed by the constructor and have no accessor in this class.
 */
package com.oblalor.android.lib.location;

public final class LocationInfo {
	
	public int cityCode;
	public String provider;
	private double latitude;
	private double longitude;
	private String cityName;
	private int scriptIndex;
	private String currentLocation;
	
	public LocationInfo(int scriptIndex, String cityName, String currentLocation) {
		super();
		this.scriptIndex = scriptIndex;
		this.cityName = cityName;
		this.currentLocation = currentLocation;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final String getCurrentLocation() {
		return currentLocation;
	}
	
}
