/*
 * Applies a choice from a city/district tree to one filter row of the job requirement screen. It
 * stores a FilterItem under the option key and updates the row title.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;

import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.city.District;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.response.FilterItem;
import com.oblalor.android.jobs.response.FilterOption;
import com.oblalor.android.lib.ui.TreeItem;
import com.oblalor.android.ui.ItemSelectListener;

final class JobRequirementBusinessSelectListener implements ItemSelectListener
{
	JobRequirementBusinessSelectListener(JobRequirementActivity host, FilterOption option, JobRequirementItemHolder holder)
	{
		activity = host;
		itemInfo = option;
		itemHolder = holder;
	}

	final JobRequirementActivity activity;
	final FilterOption itemInfo;
	final JobRequirementItemHolder itemHolder;

	@Override
	public void onItemSelected(TreeItem item)
	{
		// Choosing a whole city stores the option's default value, so no district filter applies,
		// and marks the key as set in the job-business preferences.
		if (item.getData() instanceof CityInfo)
		{
			activity.selectedValues.put(this.itemInfo.key, new FilterItem(this.itemInfo.key, "", "", this.itemInfo.defaultValue));
			this.itemHolder.titleView.setText("全" + ((CityInfo) item.getData()).cityName);
			this.itemHolder.titleView.setTextColor(activity.getResources().getColor(R.color.text_blue));
			activity.getSharedPreferences("job-business", Context.MODE_PRIVATE).edit().putBoolean(this.itemInfo.key, true).commit();
		}
		else if (item.getData() instanceof District)
		{
			District subItem = (District) item.getData();
			// The district id becomes the submitted value and the district name becomes the label.
			String value = String.valueOf(subItem.id);
			activity.selectedValues.put(this.itemInfo.key, new FilterItem(this.itemInfo.key, "", subItem.name, value));
			this.itemHolder.titleView.setText(subItem.name);
			this.itemHolder.titleView.setTextColor(activity.getResources().getColor(R.color.text_blue));
		}
		else
		{
			// Any other item resets the row to its default value and prompt text; the title color
			// and the preference flag stay unchanged.
			activity.selectedValues.put(this.itemInfo.key, new FilterItem(this.itemInfo.key, "", "", this.itemInfo.defaultValue));
			this.itemHolder.titleView.setText("请选择您的" + this.itemInfo.name);
		}
	}
}
