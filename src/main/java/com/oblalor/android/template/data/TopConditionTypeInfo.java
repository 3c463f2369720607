/*
 * Reads a type option's text and value strings from a JSON object at construction. A null object
 * leaves both null, and a missing or JSON-null key gives an empty string.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionTypeInfo {
	/** json中 依次为 text value */
	private static final String KEY_TYPE_TEXT = "text";
	private static final String KEY_TYPE_VALUE = "value";
	private String typeText;
	private String typeValue;

	public String getTypeText() {
		return typeText;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public TopConditionTypeInfo(JSONObject typeInfoJson) {
		if (typeInfoJson != null) {
			this.typeText = getString(typeInfoJson, KEY_TYPE_TEXT);
			this.typeValue = getString(typeInfoJson, KEY_TYPE_VALUE);
		}
	}

	private String getString(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optString(key);
		}
		return "";
	}

}
