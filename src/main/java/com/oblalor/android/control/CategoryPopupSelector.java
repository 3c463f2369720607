/*
 * Builds a drop-down of one category's subcategories and applies the user's pick to the owning
 * category post list activity. The constructor looks the category up, wraps each sub node in a
 * tree item whose data is that node, and shows them in a popup. showPopup reopens the popup with
 * the last pick selected. onItemPicked writes the new subcategory into the activity, clears its
 * filters and reloads. If the category is not found, popup stays null, so showPopup and
 * onItemPicked are only meant for a category that exists.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.ui.CategoryNode;
import com.oblalor.android.lib.ui.TreeItem;
import com.oblalor.android.ui.ItemPickListener;
import com.oblalor.android.ui.ShareDropDownPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

final class CategoryPopupSelector implements ItemPickListener {

	public CategoryPopupSelector(final CategoryPostListActivity activity, int categoryId, View categoryContainer, View categoryTitle) {
		this.activity = activity;
		this.container = categoryContainer;
		this.anchor = categoryTitle;
		FilterNode category = AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), categoryId);
		if (category != null) {
			ArrayList<TreeItem> subitems = new ArrayList<TreeItem>();
			Vector<FilterNode> rawItems = category.getSubItems();
			if (rawItems != null) {
				FilterNode sub;
				// The loop's update clause adds the node after the body has read the next item, so
				// the list keeps the sub items' order.
				for (Iterator iterator = rawItems.iterator(); iterator.hasNext(); subitems.add(new CategoryNode(sub.getDisplayName(),
						null, null, sub))) {
					sub = (FilterNode) iterator.next();
				}
			}
			// Root node with no name or data; its children are the subcategories.
			listItems = new CategoryNode(null, null, subitems, null);
			popup = new ShareDropDownPopup(activity, activity.findViewById(ViewIds.categoryPopupParent));
			popup.setSelectionListener(this);
			popup.showItems(listItems, 1);
		}
	}

	public final ShareDropDownPopup getPopup() {
		return popup;
	}

	public final void showPopup() {
		popup.restoreSelection(selectedItem);
		// Width is the screen's short side less 116 dp in pixels. For example, a 720 px short side
		// where dipToPx(116) is 232 gives 720 - 232 = 488.
		popup.showDropDown(anchor, GJApplication.getScreenShortSide() - DisplayUtil.dipToPx(116));
	}

	@Override
	public final void onItemPicked(TreeItem item) {
		popup.dismiss();
		// A null pick, or picking the current item again, only closes the popup, so the list is
		// not reloaded.
		if ((item != null) && !item.equals(selectedItem)) {
			selectedItem = item;
			activity.subcategoryTitle.setText(item.getName());
			activity.categoryContainer.requestLayout();
			// The item data is the FilterNode set in the constructor, so the cast holds for items
			// from this popup.
			activity.subcategoryId = ((FilterNode) item.getData()).getCid();
			activity.subcategoryName = item.getName();
			// Filters from the previous subcategory are cleared before loadFilters runs.
			// onListUpdated(true) then refreshes the list.
			activity.selectedFilters.clear();
			activity.loadFilters();
			activity.onListUpdated(true);
		}
	}

	final CategoryPostListActivity activity;
	private TreeItem listItems;
	private ShareDropDownPopup popup;
	protected TreeItem selectedItem;
	private View anchor;
	private View container;
}
