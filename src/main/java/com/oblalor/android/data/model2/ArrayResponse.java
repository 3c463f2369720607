/*
 * Wraps a JSON array as a Vector of SecondCategory, one per object entry, built once in the
 * constructor.
 */
package com.oblalor.android.data.model2;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 职位类别配置: 一个 json 数组, 每个元素是一个二级分类.
 */
public final class ArrayResponse {

	private final Vector items = new Vector();

	/**
	 * Entries that are not JSON objects are skipped.
	 */
	public ArrayResponse(JSONArray array) {
		// A null array throws here; an empty one gives an empty vector.
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj != null) {
				items.add(new SecondCategory(obj));
			}
		}
	}

	/**
	 * Returns the internal vector itself, so changes made by callers affect this object.
	 */
	public final Vector getItems() {
		return items;
	}
}
