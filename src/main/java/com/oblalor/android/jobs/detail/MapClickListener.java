/*
 * Click handler for a job post's location. After recording user traces, it reads the post's
 * latitude and longitude text, splits it at the comma, and opens a map through MapLauncher. When
 * the location cannot be used, it shows a map-unavailable toast instead.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.StringIds;
import com.oblalor.android.data.loader.MapLauncher;

import java.util.HashMap;

final class MapClickListener implements View.OnClickListener {
	final JobPostFragment owner;

	MapClickListener(JobPostFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		String categoryName = owner.activity.getCategoryName();
		String subcategoryName = owner.activity.getSubcategoryName();
		if (categoryName != null && !categoryName.equals("")
				&& subcategoryName != null && !subcategoryName.equals("")) {
			HashMap map = new HashMap();
			map.put("大类名称", owner.activity.getCategoryName());
			map.put("小类名称", owner.activity.getSubcategoryName());
		}

		// The trace that carries the subcategory name is recorded only for category id 3.
		if (owner.activity.getCategoryId() == 3) {
			String subcategoryName2 = owner.activity.getSubcategoryName();
			if (subcategoryName2 != null && !subcategoryName2.equals("")) {
				ClientApplication.getErrorReporter().recordUserTraceWithInfo(567, subcategoryName2);
			}
		}
		ClientApplication.getErrorReporter().recordUserTrace(12);
		String locationText = (String) view.getTag();
		if (locationText == null || locationText.length() <= 0) {
			locationText = owner.jobInfo.getLatLng();
		}
		locationText = owner.jobInfo.getLatLng();
		if (locationText != null && locationText.length() > 0) {
			try {
				// The text is read as latitude,longitude: "39.9,116.4" gives 39.9 and 116.4. Text
				// with no comma or with a non-numeric part throws, and the exception is caught.
				String[] latlng = locationText.split(",");
				double latitude = Double.valueOf(latlng[0]);
				double longitude = Double.valueOf(latlng[1]);
				// When needsUpdate returns true, the map opens with the company name and address
				// fields; otherwise the unavailable toast appears.
				if (AppDataUtil.needsUpdate()) {
					MapLauncher.openMap(latitude, longitude,
							owner.jobInfo.getField("company_name"),
							owner.jobInfo.getField("CompanyAddress"),
							owner.getActivity());
				} else {
					Toast.makeText(owner.context, owner.getString(StringIds.map_unavailable),
							Toast.LENGTH_SHORT).show();
				}
				// Returning here leaves the toast below for locations that are empty or could not
				// be parsed.
				return;
			} catch (Exception e) {
			}
		}
		Toast.makeText(owner.context, owner.getString(StringIds.map_unavailable),
				Toast.LENGTH_SHORT).show();
	}
}
