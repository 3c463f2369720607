/*
 * Holds a tag-category entry parsed from JSON: text, value and id strings, plus the nested price
 * object kept as raw JSON for callers to read. The value is the only field with a public setter,
 * and a null input leaves every field null.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionTagCateInfo {
	/** json中 依次为 text value id price */
	private static final String KEY_CATE_TEXT = "text";
	private static final String KEY_CATE_VALUE = "value";
	private static final String KEY_CATE_ID = "id";
	private static final String KEY_CATE_PRICE = "price";
	private String cateText;
	private String cateValue;
	private String cateID;
	private JSONObject priceJson;

	/**
	 * 取得价格json对象
	 * 
	 * @return json对象
	 */
	public JSONObject getPriceJson() {
		return priceJson;
	}

	private void setPriceList(JSONObject priceJson) {
		this.priceJson = priceJson;
	}

	public TopConditionTagCateInfo(JSONObject tagCateInfoJson) {
		if (tagCateInfoJson != null) {
			this.cateText = getString(tagCateInfoJson, KEY_CATE_TEXT);
			this.cateValue = getString(tagCateInfoJson, KEY_CATE_VALUE);
			this.cateID = getString(tagCateInfoJson, KEY_CATE_ID);

			// optJSONObject yields null when the price key is missing or is not an object, so
			// getPriceJson() may return null.
			JSONObject priceListJson = tagCateInfoJson.optJSONObject(KEY_CATE_PRICE);
			setPriceList(priceListJson);
		}
	}

	/**
	 * Missing or JSON-null keys become an empty string.
	 */
	private String getString(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optString(key);
		}
		return "";
	}

	public String getCateID() {
		return cateID;
	}

	public String getCateText() {
		return cateText;
	}

	public String getCateValue() {
		return cateValue;
	}

	public void setCateValue(String cateValue) {
		this.cateValue = cateValue;
	}

}
