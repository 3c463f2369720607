/*
 * Parses filter option definitions into a FilterOptionGroup. Each option becomes a FilterOption
 * with a key, display name and default value, and each of its filters becomes a CategoryNode
 * tagged with the option's key.
 */
package com.oblalor.android.jobs.response;

import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.http.ApiResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterOptionsResponse extends ApiResult {

	public FilterOptionGroup options;

	@Override
	public final void prepare() {
		if (isSuccess()) {
			try {
				String texts = getBodyString();
				JSONObject root = new JSONObject(texts);

				// A missing or empty options array leaves options null.
				JSONArray options = root.optJSONArray("options");
				if (options == null || options.length() == 0) {
					super.prepare();
					return;
				}

				FilterOptionGroup group = new FilterOptionGroup();
				group.version = root.getString("version");

				group.items = new ArrayList();
				for (int i = 0; i < options.length(); i++) {
					JSONObject option = options.getJSONObject(i);
					FilterOption item = new FilterOption();
					item.key = option.getString("fieldName");
					item.name = option.getString("displayName");
					item.defaultValue = option.getString("defaultValue");

					// item.options is assigned only when the option has at least one filter.
					JSONArray cates = option.optJSONArray("filters");
					if (cates != null && cates.length() > 0) {
						item.options = new ArrayList();
						for (int j = 0; j < cates.length(); j++) {
							JSONObject cateObj = cates.getJSONObject(j);
							CategoryNode node = new CategoryNode(cateObj.getString("name"), cateObj.getString("value"), item.key);
							item.options.add(node);
						}
					}

					group.items.add(item);
				}

				// Assigned only after every option has parsed, so a missing required field such as
				// version or defaultValue leaves options null rather than partly built.
				this.options = group;
			} catch (Exception e) {
				// ignore
			}
		}

		super.prepare();
	}

}
