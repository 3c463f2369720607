/*
 * Applies a category tree choice to one job requirement row. It stores the node's name and value
 * as a FilterItem and updates the row title.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;

import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.response.FilterItem;
import com.oblalor.android.jobs.response.FilterOption;
import com.oblalor.android.lib.ui.TreeItem;
import com.oblalor.android.ui.ItemSelectListener;

final class JobRequirementItemSelectListener implements ItemSelectListener
{
	JobRequirementItemSelectListener(JobRequirementActivity host, FilterOption option, JobRequirementItemHolder holder)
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
		// The cast assumes the tree passes CategoryNode items; any other TreeItem type throws
		// ClassCastException.
		CategoryNode node = (CategoryNode) item;
		activity.selectedValues.put(this.itemInfo.key, new FilterItem(this.itemInfo.key, "", node.name, node.value));
		this.itemHolder.titleView.setText(node.name);
		this.itemHolder.titleView.setTextColor(activity.getResources().getColor(R.color.text_blue));
		// commit writes the job-business flag for this option key synchronously, on the calling
		// thread.
		activity.getSharedPreferences("job-business", Context.MODE_PRIVATE).edit().putBoolean(this.itemInfo.key, true).commit();
	}
}
