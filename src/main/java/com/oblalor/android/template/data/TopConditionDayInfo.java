/*
 * Reads a day option's text and value strings from a JSON object in the constructor. Both stay
 * null if the object is null, and become empty strings when a key is missing or JSON null.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionDayInfo {
	/** json中 依次为 text value */
	private static final String KEY_DAY_TEXT = "text";
	private static final String KEY_DAY_VALUE = "value";
	private String dayText;
	private String dayValue;

	public String getDayText() {
		return dayText;
	}

	public String getDayValue() {
		return dayValue;
	}

	public TopConditionDayInfo(JSONObject dayInfoJson) {
		if (dayInfoJson != null) {
			this.dayText = getString(dayInfoJson, KEY_DAY_TEXT);
			this.dayValue = getString(dayInfoJson, KEY_DAY_VALUE);
		}
	}

	private String getString(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optString(key);
		}
		return "";
	}

}
