/*
 * Reads a named filter group: n gives the name, t the type, and each element of array r a
 * FieldOption.
 */
package com.oblalor.android.data.model2;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Group of filter options parsed from one JSON object; a null object leaves every field null.
 */
public final class FieldOptionGroup {
	private String name;

	private String type;

	private Vector options;

	public FieldOptionGroup(JSONObject jsonObject) {
		if (jsonObject != null) {
			name = jsonObject.optString("n");
			type = jsonObject.optString("t");
			JSONArray jsonArray = jsonObject.optJSONArray("r");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.optJSONObject(i);
					// An element that is not an object gives a null item, and FieldOption leaves
					// both fields null for it, so such entries still take a slot in options.
					FieldOption filterItem = new FieldOption(item);
					// The vector is created lazily, so getOptions returns null when "r" is missing
					// or empty.
					if (options == null) {
						options = new Vector();
					}
					options.addElement(filterItem);
				}
			}
		}
	}

	public final String getName() {
		return name;
	}

	/**
	 * Returns the internal vector, not a copy.
	 */
	public final Vector getOptions() {
		return options;
	}
}
