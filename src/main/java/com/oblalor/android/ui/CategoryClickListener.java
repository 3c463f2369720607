/*
 * Opens the post list of a fixed category and subcategory when clicked, passing along the filter
 * and query strings supplied by the owning DetailViewBinder. Before that it records a user trace
 * chosen by the category of the post being viewed. When the activity's bizType is 3 and a location
 * is available, it also presets a "附近3km" location filter. The intent always carries display style
 * 0, filter support 1 and from_activity 16.
 */
package com.oblalor.android.ui;

import com.oblalor.android.GJApplication;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.location.LocationInfo;

import java.util.HashMap;

final class CategoryClickListener implements View.OnClickListener {
	final DetailViewBinder owner;
	final int categoryId;
	final int subcategoryId;
	final String subcategoryName;
	final String filterParams;
	final String queryParams;

	CategoryClickListener(DetailViewBinder owner, int categoryId, int subcategoryId, String subcategoryName, String filterParams, String queryParams) {
		this.owner = owner;
		this.categoryId = categoryId;
		this.subcategoryId = subcategoryId;
		this.subcategoryName = subcategoryName;
		this.filterParams = filterParams;
		this.queryParams = queryParams;
	}

	@Override
	public final void onClick(View view) {
		// The trace id depends on the post being viewed, not on the target category; categories
		// other than 14 and 6 record nothing.
		if (this.owner.postData.getCategoryId() == 14) {
			GJApplication.getErrorReporter().recordUserTrace(844);
		} else if (this.owner.postData.getCategoryId() == 6) {
			GJApplication.getErrorReporter().recordUserTrace(846);
		}
		Intent intent = new Intent(this.owner.activity, CategoryPostListActivity.class);
		intent.putExtra("extra_category_id", this.categoryId);
		intent.putExtra("extra_subcategory_id", this.subcategoryId);
		intent.putExtra("extra_subcategory_name", this.subcategoryName);
		intent.putExtra("extra_filter_params", this.filterParams);
		intent.putExtra("extra_query_params", this.queryParams);
		intent.putExtra("extra_display_style", 0);
		intent.putExtra("extra_support_filter", 1);
		if (this.owner.activity.bizType == 3) {
			LocationInfo locationInfo = AppDataUtil.getLocationInfo();
			if (locationInfo != null) {
				// The longitude comes first, so the filter value looks like "116.4,39.9,3000",
				// where 3000 is the radius that matches the 3km label.
				String latlng = new StringBuilder(String.valueOf(locationInfo.getLongitude())).append(",").append(locationInfo.getLatitude()).toString();
				if (!TextUtils.isEmpty(latlng)) {
					intent.putExtra("extra_from", 3);
					HashMap<String, CategoryNode> map = new HashMap<>();
					map.put("latlng", new CategoryNode("附近3km", new StringBuilder(String.valueOf(latlng)).append(",3000").toString(), "latlng"));
					// The single-entry map goes through AppPrefs.putWithNewKey, and its return
					// value is what the list activity receives.
					intent.putExtra("extra_preset_applied_filters", AppPrefs.putWithNewKey(map));
				}
			}
		}
		intent.putExtra("from_activity", 16);
		this.owner.activity.startActivity(intent);
	}
}
