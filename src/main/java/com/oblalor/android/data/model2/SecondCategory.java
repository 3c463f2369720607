/*
 * Builds one category level from JSON, reading cid, name and value. Only when cid is non-empty
 * does it add one ThirdCategory per object in the "class" array. Each ThirdCategory in turn builds
 * SubSubCategory entries, giving a three-level tree, and progress is logged under the "xml_xml"
 * tag.
 */
package com.oblalor.android.data.model2;

import android.text.TextUtils;

import com.oblalor.android.lib.debug.Logger;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二级分类，包含三级分类子项。
 */
public final class SecondCategory {
	
	/**
	 * 二级分类名称
	 */
	private String name;
	
	private String cid;
	
	private String value;
	
	/**
	 * 三级分类
	 */
	private Vector subCategories = new Vector();
	
	public final String getCid() {
		return cid;
	}

	public final String getValue(){
		return value;
	}
	
	/**
	 * json must not be null; it is dereferenced without a check.
	 */
	public SecondCategory(JSONObject json) {
		Logger.info("xml_xml", "begin Second");
		cid = json.optString("cid");
		Logger.info("xml_xml", "categoryId = " + cid);
		name = json.optString("n");
		Logger.info("xml_xml", "categoryName = " + name);
		value=json.optString("v");
		// An empty or missing cid skips all children, leaving subCategories empty but not null.
		if (!TextUtils.isEmpty(cid)) {
			JSONArray jsonArray = json.optJSONArray("class");

			if (jsonArray != null && jsonArray.length() > 0) {
				int top = jsonArray.length();
				for (int i = 0; i < top; i++) {
					JSONObject childJson = jsonArray.optJSONObject(i);
					// Entries that are not objects are skipped, so the vector can be shorter than
					// the array.
					if (childJson != null) {
						ThirdCategory categoryItem = new ThirdCategory(childJson);
						subCategories.add(categoryItem);
					}
				}
			}

			if (subCategories != null) {
				Logger.info("xml_xml", "categoryVector.size() = "
						+ subCategories.size());
			}
		}
	}

	public final Vector getSubCategories() {
		return subCategories;
	}
}
