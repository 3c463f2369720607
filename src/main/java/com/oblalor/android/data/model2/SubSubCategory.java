package com.oblalor.android.data.model2;

import com.oblalor.android.lib.debug.Logger;

import org.json.JSONObject;

public final class SubSubCategory {
	
	/**
	 * 三级子分类名称
	 */
	private String name;
	
	/**
	 * 三级子分类ID
	 */
	private int msi;
	
	/**
	 * 三级分类的另一个id
	 */
	private String tagId;
	
	public final int getMsi() {
		return msi;
	}
	
	public final String getName() {
		return name;
	}
	
	public final String getTagId() {
		return tagId;
	}

	/**
	 * json must not be null; missing keys give msi 0 and empty strings.
	 */
	public SubSubCategory(JSONObject json) {
		Logger.info("xml_xml", "begin Fourth");
		msi = json.optInt("msi");
		Logger.info("xml_xml", "subSubCategoryMsi = " + msi);
		name = json.optString("n");
		Logger.info("xml_xml", "subSubCategoryName = " + name);
		tagId = json.optString("tagid");
	}

}
