/*
 * One store category entry with an id, a name and a selection flag. It is built directly or read
 * from a JSON object's id and name keys.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class GJStoreCategoryListItem {

	private String id;
	private String name;
	private boolean select;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	private final static String KEY_CATE_ID = "id";
	private final static String KEY_CATE_NAME = "name";

	public GJStoreCategoryListItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * A missing key yields "" from optString. A null object leaves both id and name null.
	 */
	public GJStoreCategoryListItem(JSONObject object) {
		if (object != null) {
			this.id = object.optString(KEY_CATE_ID);
			this.name = object.optString(KEY_CATE_NAME);
		}
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
