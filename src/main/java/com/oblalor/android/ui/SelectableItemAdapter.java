/*
 * Extends a category adapter so that each ordinary row shows its selected mark exactly when the
 * SelectListDialog host reports the row's TreeItem as selectable. Extra positions take the base
 * class's extra view unchanged, and every other row is built by the base class before the mark is
 * set.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.CategoryAdapter;
import com.oblalor.android.lib.ui.TreeItem;

public class SelectableItemAdapter extends CategoryAdapter {
	final SelectListDialog host;
	
	public SelectableItemAdapter(SelectListDialog host, Context context, TreeItem treeItem) {
		super(context, treeItem);
		this.host = host;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;

		if (isExtraPosition(position))
			result = getExtraView(position);
		else {
			result = super.getView(position, convertView, parent);

			final TreeItem item = (TreeItem) getItem(position);
			View selectedMark = result.findViewById(ViewIds.selected_mark);
			if (host.isSelectable(item)) {
				selectedMark.setVisibility(View.VISIBLE);
			} else {
				selectedMark.setVisibility(View.GONE);
			}
		}
		return result;
	}
}
