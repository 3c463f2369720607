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
	 * sub1 must not be null; missing keys give msi 0 and empty strings.
	 */
	public SubSubCategory(JSONObject sub1) {
		Logger.info("xml_xml", "begin Fourth");
		msi = sub1.optInt("msi");
		Logger.info("xml_xml", "subSubCategoryMsi = " + msi);
		name = sub1.optString("n");
		Logger.info("xml_xml", "subSubCategoryName = " + name);
		tagId = sub1.optString("tagid");
	}

}
