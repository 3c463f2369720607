/*
 * Builds the middle category level from JSON: msi, which is 0 when absent, a name, and one
 * SubSubCategory per object in "subClass", logging each step.
 */
package com.oblalor.android.data.model2;

import com.oblalor.android.lib.debug.Logger;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ThirdCategory {
	/**
	 * 三级分类名称
	 */
	private String name;
	
	/**
	 * 三级分类的索引
	 */
	private int msi;
	
	/**
	 * 三级分类对应的VecTor链表
	 */
	private Vector subCategories = new Vector();
	
	public final int getMsi() {
		return msi;
	}

	public final String getName() {
		return name;
	}

	public final Vector getSubCategories() {
		return subCategories;
	}

	/**
	 * json must not be null; a missing "subClass" leaves the child vector empty, never null.
	 */
	public ThirdCategory(JSONObject json) {
		Logger.info("xml_xml", "begin Third");
		msi = json.optInt("msi");
		Logger.info("xml_xml", "subCategoryMsi = " + msi);
		name = json.optString("n");
		Logger.info("xml_xml", "subCategoryName = " + name);
		JSONArray jsonArray = json.optJSONArray("subClass");
		if (jsonArray != null && jsonArray.length() > 0) {
			int top = jsonArray.length();
			for (int i = 0; i < top; i++) {
				// optJSONObject yields null for entries that are not objects, and those are
				// dropped. For example, a three-entry array with one string gives two children.
				JSONObject childJson = jsonArray.optJSONObject(i);
				if (childJson != null) {
					SubSubCategory subSubCategoryItem = new SubSubCategory(childJson);
					Logger.info("xml_xml", "01");
					Logger.info("xml_xml", "02");
					subCategories.add(subSubCategoryItem);
				}
			}
		}
		// Always true, since the vector is created at field initialization, so the size is always
		// logged.
		if (subCategories != null) {
			Logger.info("xml_xml", "subCategoryVector.size() = "
					+ subCategories.size());
		}
	}

}
