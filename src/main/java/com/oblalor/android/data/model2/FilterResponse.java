/*
 * Parses filter metadata JSON into cid, msi, a version string and one FieldOptionGroup per "fs"
 * entry.
 */
package com.oblalor.android.data.model2;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FilterResponse {

	private int cid;

	private Vector filterGroups;

	private int msi;

	public String version;

	public FilterResponse() {
	}

	public final int getCid() {
		return cid;
	}

	public final Vector getFilterGroups() {
		return filterGroups;
	}

	public FilterResponse(String jsonString) {
		// Empty or null text leaves every field at its default.
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				cid = jsonObject.optInt("cid");
				msi = jsonObject.optInt("msi");
				// getString and getJSONArray throw when "v" or "fs" is missing; the catch then
				// keeps whatever fields were already set.
				version = jsonObject.getString("v");
				JSONArray jsonArray = jsonObject.getJSONArray("fs");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.optJSONObject(i);
						FieldOptionGroup filterGroup = new FieldOptionGroup(object);
						// Created lazily, so filterGroups stays null when "fs" is empty.
						if (filterGroups == null) {
							filterGroups = new Vector();
						}
						filterGroups.addElement(filterGroup);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
