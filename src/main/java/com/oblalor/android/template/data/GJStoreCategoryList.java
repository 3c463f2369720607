/*
 * Builds the list once in the constructor, and getItems then returns it. The input is trimmed and
 * parsed as an array when it starts with "["; otherwise it is parsed as an object whose first
 * array-valued key supplies the entries.
 */
package com.oblalor.android.template.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Vector;

/**
 * 服务店铺的类别列表，由服务器返回的 JSON 构造：一个 {id, name} 数组，或其中某个键下放着这样的数组的对象。
 */
public class GJStoreCategoryList {

	private Vector items;

	public GJStoreCategoryList(String json) throws JSONException {
		String text = json.trim();
		JSONArray array = null;
		if (text.startsWith("[")) {
			array = new JSONArray(text);
		} else {
			JSONObject object = new JSONObject(text);
			// Stops at the first key, in iteration order, whose value is an array; keys with other
			// values are skipped.
			for (Iterator keys = object.keys(); keys.hasNext() && array == null;) {
				array = object.optJSONArray((String) keys.next());
			}
		}
		// A missing or empty array leaves items null rather than empty. Entries that are not
		// objects are skipped, so items can also end up as an empty Vector.
		if (array != null && array.length() > 0) {
			items = new Vector();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					items.add(new GJStoreCategoryListItem(item));
				}
			}
		}
	}

	/**
	 * 类别，没有时为 null
	 */
	public Vector getItems() {
		return items;
	}
}
