/*
 * Turns a JSON config attached to a post into a filtered category list. On click it parses the
 * config's query parameters and records a trace for categories 6 and 14. It then opens
 * CategoryPostListActivity with the category, title, filter and query strings. When the scroll
 * view's source type is 3 and a device location is known, it also presets a nearby-location
 * filter. Empty or malformed query parameters end the click without launching anything.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.location.LocationInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class FilterSearchClickListener implements View.OnClickListener {
    final JSONObject config;
    final PostContentScrollView scrollView;

    FilterSearchClickListener(PostContentScrollView postContentScrollView, JSONObject config) {
        this.scrollView = postContentScrollView;
        this.config = config;
    }

    @Override
    public final void onClick(View v) {
        String filterParams = this.config.optString("filterParams");
        String queryParams = this.config.optString("queryParams");
        try {
            // optString returns an empty string for a missing key, so absent queryParams make the
            // JSONObject constructor throw, and the catch below swallows the click.
            JSONObject jsonObj = new JSONObject(queryParams).optJSONObject("SearchPostsByJson2");
            // Without a SearchPostsByJson2 object nothing is launched.
            if (jsonObj != null) {
                if (this.scrollView.postInfo.getCategoryId() == 6) {
                    ClientApplication.getErrorReporter().recordUserTrace(846);
                } else if (this.scrollView.postInfo.getCategoryId() == 14) {
                    ClientApplication.getErrorReporter().recordUserTrace(844);
                }
                // Both ids default to -1 when the search object lacks them, and the script index
                // is sent as the subcategory id.
                int categoryId = jsonObj.optInt("categoryId", -1);
                int majorCategoryIndex = jsonObj.optInt("majorCategoryScriptIndex", -1);
                String title = this.config.optString("title");
                Intent intent = new Intent(this.scrollView.activity, CategoryPostListActivity.class);
                intent.putExtra("extra_category_id", categoryId);
                intent.putExtra("extra_subcategory_id", majorCategoryIndex);
                intent.putExtra("extra_subcategory_name", title);
                intent.putExtra("extra_filter_params", filterParams);
                intent.putExtra("extra_query_params", queryParams);
                intent.putExtra("extra_display_style", 0);
                intent.putExtra("extra_support_filter", 1);
                // The location is joined longitude first. For example, longitude 116.4 and
                // latitude 39.9 give "116.4,39.9", and the filter value becomes "116.4,39.9,3000".
                if (this.scrollView.sourceType == 3) {
                    LocationInfo locationInfo = AppDataUtil.getLocationInfo();
                    String latlng = "";
                    if (locationInfo != null) {
                        latlng = locationInfo.getLongitude() + "," + locationInfo.getLatitude();
                    }
                    // latlng stays empty when no location is known, so extra_from and the preset
                    // filter are both skipped and the list opens without a place filter.
                    if (!TextUtils.isEmpty(latlng)) {
                        intent.putExtra("extra_from", this.scrollView.sourceType);
                        HashMap nodesMap = new HashMap();
                        nodesMap.put("latlng", new CategoryNode("附近3km", latlng + ",3000", "latlng"));
                        intent.putExtra("extra_preset_applied_filters", AppPrefs.putWithNewKey(nodesMap));
                    }
                }
                intent.putExtra("from_activity", 38);
                this.scrollView.activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
