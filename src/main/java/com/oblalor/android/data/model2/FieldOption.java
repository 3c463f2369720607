/*
 * Holds one filter option, read from a JSON object's Text and Value keys into public fields that
 * callers may reassign.
 */
package com.oblalor.android.data.model2;

import org.json.JSONObject;

public final class FieldOption {
	public String value;
	public String text;

	/**
	 * Both fields stay null for a null object; missing keys give empty strings.
	 */
	public FieldOption(JSONObject filterItem) {
		if (filterItem != null) {
			text = filterItem.optString("Text");
			value = filterItem.optString("Value");
		}
	}
}
