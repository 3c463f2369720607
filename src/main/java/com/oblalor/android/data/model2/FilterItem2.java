package com.oblalor.android.data.model2;

import org.json.JSONObject;

public final class FilterItem2 {
	public String value;
	public String text;

	/**
	 * Both fields stay null for a null object; missing keys give empty strings.
	 */
	public FilterItem2(JSONObject filterItem) {
		if (filterItem != null) {
			text = filterItem.optString("Text");
			value = filterItem.optString("Value");
		}
	}
}
