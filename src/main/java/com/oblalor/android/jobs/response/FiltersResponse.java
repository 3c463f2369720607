/*
 * Parses the user's saved filters into a map from fieldName to FilterItem, keeping the server's
 * order. isValid reports only whether status was 200 and Code was 1.
 */
package com.oblalor.android.jobs.response;

import com.oblalor.android.lib.http.ApiResult;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FiltersResponse extends ApiResult {
	private boolean succeeded;
	public LinkedHashMap filters;

	@Override
	public final void prepare() {
		if (isSuccess()) {
			try {
				String texts = getBodyString();
				JSONObject root = new JSONObject(texts);
				int statusCode = root.getInt("status");
				succeeded = statusCode == 200 && root.getInt("Code") == 1;
				if (!succeeded) {
					// super.prepare is never called anywhere in this method, unlike in the other
					// responses here.
					return;
				}

				JSONArray array = root.optJSONArray("filters");
				if (array != null) {
					LinkedHashMap filters = new LinkedHashMap();
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						String key = item.getString("fieldName");
						String name = item.getString("displayName");
						String text = item.getString("text");
						String value = item.getString("value");
						FilterItem filter = new FilterItem(key, name, text, value);
						// A repeated fieldName replaces the earlier item but keeps that item's
						// original position in the map.
						filters.put(filter.key, filter);
					}
					this.filters = filters;
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}

	@Override
	public final boolean isValid() {
		return succeeded;
	}
}
