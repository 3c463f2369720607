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
	 * sub0 must not be null; it is dereferenced without a check.
	 */
	public SecondCategory(JSONObject sub0) {
		Logger.info("xml_xml", "begin Second");
		cid = sub0.optString("cid");
		Logger.info("xml_xml", "categoryId = " + cid);
		name = sub0.optString("n");
		Logger.info("xml_xml", "categoryName = " + name);
		value=sub0.optString("v");
		// Children are parsed only when cid is non-empty, otherwise subCategories stays an empty
		// vector.
		if (!TextUtils.isEmpty(cid)) {
			JSONArray jsonArray = sub0.optJSONArray("class");

			if (jsonArray != null && jsonArray.length() > 0) {
				int top = jsonArray.length();
				for (int i = 0; i < top; i++) {
					JSONObject sub1 = jsonArray.optJSONObject(i);
					// Entries that are not JSON objects are skipped rather than added as empty
					// categories.
					if (sub1 != null) {
						ThirdCategory categoryItem = new ThirdCategory(sub1);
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
