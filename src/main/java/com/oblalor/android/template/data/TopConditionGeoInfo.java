/*
 * Wraps one region entry parsed from JSON: the constructor copies its text, name and value, and
 * only the value has a setter afterwards. With a null JSON object every field stays null.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionGeoInfo {

	/** json中 依次为 name text value */
	private static final String KEY_GEO_NAME = "name";
	private static final String KEY_GEO_TEXT = "text";
	private static final String KEY_GEO_VALUE = "value";
	private String geoName;
	private String geoText;
	private String geoValue;

	public TopConditionGeoInfo(JSONObject geoInfoJson) {
		if (geoInfoJson != null) {
			this.geoText = getString(geoInfoJson, KEY_GEO_TEXT);
			this.geoName = getString(geoInfoJson, KEY_GEO_NAME);
			this.geoValue = getString(geoInfoJson, KEY_GEO_VALUE);
		}
	}

	/**
	 * Missing or JSON-null keys yield an empty string rather than null.
	 */
	private String getString(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optString(key);
		}
		return "";
	}

	public String getGeoName() {
		return geoName;
	}

	public String getGeoText() {
		return geoText;
	}

	public String getGeoValue() {
		return geoValue;
	}

	public void setGeoValue(String geoValue) {
		this.geoValue = geoValue;
	}

}
