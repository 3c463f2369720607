/*
 * Opens CategoryPostListActivity for the part-time sub-category tapped in the activity's category
 * list. The intent carries the activity's category id plus the item's script index and name. When
 * the screen was opened with fromType 3 and a non-empty latlng, a preset "nearby 3km" filter is
 * stored in AppPrefs and only the returned key is passed on. User trace 560 with the item name is
 * recorded after launch.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.jobs.model.JobMenuItem;

import java.util.HashMap;

/**
 * 兼职工种　点击监听器
 */
final class PartTimeCategoryItemClickListener implements
				AdapterView.OnItemClickListener {

	final JobsPartTimeActivity activity;

	PartTimeCategoryItemClickListener(JobsPartTimeActivity jobsPartTimeActivity) {
		activity = jobsPartTimeActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
					int position, long id) {

		JobMenuItem item = (JobMenuItem) activity.categoryAdapter
						.getItem(position);

		// A null item from the adapter means nothing is opened or recorded.
		if (item != null) {

			Intent intent = new Intent(activity.context,
							CategoryPostListActivity.class);
			intent.putExtra("extra_category_id",
							activity.categoryId);
			intent.putExtra(
							"extra_subcategory_id",
							Integer.valueOf(item.getScriptIndex()));
			intent.putExtra(
							"extra_subcategory_name",
							item.getName());

			if ((activity.fromType == 3)
							&& (activity.latlng != null)
							&& (activity.latlng
											.length() > 0)) {
				intent.putExtra("extra_from", 3);
				HashMap map = new HashMap();
				// The filter value is latlng followed by the radius in metres, so "lat,lng"
				// becomes "lat,lng,3000".
				map.put(
						"latlng",
						new CategoryNode("附近3km",
												activity.latlng
																+ ","
																+ 3000, "latlng")
						);
				String key = AppPrefs
								.putWithNewKey(map);
				intent.putExtra("extra_preset_applied_filters",
								key);
			}
			activity.startActivity(intent);

			GJApplication
							.getErrorReporter()
							.recordUserTraceWithInfo(
											560,
											item.getName());

			// 埋点参数
			HashMap<String, String> customMap = new HashMap<String, String>();
			customMap.put("小类名称", item.getName());
		}

	}

}
