/*
 * Parses a tag day entry whose value is a plain string, while its text field is a nested JSON
 * object carrying an id, a day label and a discount. A null input or a missing text object leaves
 * id and label null and the discount 0.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

public class TopConditionTagDayInfo {
	/** json中 依次为 text value id day discount */
	private static final String KEY_DAY_TEXT = "text";
	private static final String KEY_DAY_VALUE = "value";
	private static final String KEY_DAY_ID = "id";
	private static final String KEY_DAY_DAY = "day";
	private static final String KEY_DAY_DISCOUNT = "discount";
	private String dayValue;
	private String dayId;
	private String dayText;
	private float dayDiscount;

	public String getDayText() {
		return dayText;
	}

	public String getDayValue() {
		return dayValue;
	}

	public float getDayDiscount() {
		return dayDiscount;
	}

	public String getDayId() {
		return dayId;
	}

	public TopConditionTagDayInfo(JSONObject tagDayInfoJson) {
		if (tagDayInfoJson != null) {
			this.dayValue = getString(tagDayInfoJson, KEY_DAY_VALUE);
			
			// text 字段是包含 id、day、discount 的对象
			JSONObject textJson = getJsonObject(tagDayInfoJson, KEY_DAY_TEXT);
			if (textJson != null) {
				this.dayId = getString(textJson, KEY_DAY_ID);
				// The label returned by getDayText() comes from the nested day key, not from the
				// outer text key.
				this.dayText = getString(textJson, KEY_DAY_DAY);
				try {
					// An empty or non-numeric discount string makes parseFloat throw; the
					// exception is printed and dayDiscount stays 0.
					this.dayDiscount = Float.parseFloat(getString(textJson, KEY_DAY_DISCOUNT));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String getString(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optString(key);
		}
		return "";
	}

	private JSONObject getJsonObject(JSONObject json, String key) {
		if (!json.isNull(key)) {
			return json.optJSONObject(key);
		}
		return null;
	}
}
