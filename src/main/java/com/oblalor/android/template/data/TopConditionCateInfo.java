/*
 * Wraps one category entry read from a JSON object: the constructor copies its name, text and
 * value strings, and only the value can be changed afterwards. A null JSON object leaves all three
 * fields null.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionCateInfo {

	/** json中 依次为 name text value */
	private static final String KEY_CATE_NAME = "name";
	private static final String KEY_CATE_TEXT = "text";
	private static final String KEY_CATE_VALUE = "value";
	private String cateName;
	private String cateText;
	private String cateValue;

	public TopConditionCateInfo(JSONObject cateInfoJson) {
		if (cateInfoJson != null) {
			this.cateName = getString(cateInfoJson, KEY_CATE_NAME);
			this.cateText = getString(cateInfoJson, KEY_CATE_TEXT);
			this.cateValue = getString(cateInfoJson, KEY_CATE_VALUE);
		}
	}

	/**
	 * Returns an empty string, not null, when the key is absent or maps to JSON null.
	 */
	private String getString(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optString(key);
		}
		return "";
	}

	public String getCateName() {
		return cateName;
	}

	public String getCateText() {
		return cateText;
	}

	public String getCateValue() {
		return cateValue;
	}

	public void setCateValue(String value) {
		this.cateValue = value;
	}

}
