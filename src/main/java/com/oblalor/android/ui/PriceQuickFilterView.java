/*
 * A quick-filter entry whose click opens a price picker popup anchored on anchorView. Picks come
 * back through onItemPicked, which reports a changed price to filterListener as a one-element list
 * and shows the picked text on the label. bindData must run before the popup is shown, because it
 * hands filterGroup to the popup. restoreSelection updates the label from a saved map without
 * notifying the listener.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;

import com.oblalor.android.data.model.SearchFilter;
import com.oblalor.android.lib.ui.TreeItem;

import java.util.ArrayList;
import java.util.HashMap;

public class PriceQuickFilterView extends QuickFilterView {
    private PricePickerPopup popupWindow;
    private SearchFilter selectedItem;
    
    public PriceQuickFilterView(Context context) {
        super(context, 2);
        popupWindow = new PricePickerPopup(getContext());
        popupWindow.setItemPickListener((ItemPickListener) this);
        popupWindow.setPopupListener(new PricePopupListener(this));
    }

    @Override
    public final void bindData(ArrayList items) {
        super.bindData(items);
        popupWindow.setFilterGroup(filterGroup);
    }

    @Override
    public final void restoreSelection(HashMap selectedItems) {
        setSelectedItem((SearchFilter) selectedItems.get(filterGroup.key));
    }

    @Override
    public final boolean dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The current choice is passed to the popup on every open, so it reflects restoreSelection
        // and earlier picks.
        popupWindow.setSelectedItem(selectedItem);
        popupWindow.show(anchorView);
        onPopupShown();
    }

    @Override
    public final void onItemPicked(TreeItem item) {
        SearchFilter selected = (SearchFilter) item;
        // && binds tighter than ||. A null pick is ignored, and so is a default item while nothing
        // is selected yet, so choosing the default first fires no result.
        if (selected == null || selectedItem == null && isDefaultItem(item)) {
			return;
		}

        // Re-picking an item with the same value string changes nothing and notifies no one.
        if (selectedItem == null || !selected.value.equals(selectedItem.value)) {
            if (filterListener != null) {
				ArrayList list = new ArrayList();
				list.add(selected);
				filterListener.onResult(list);
			}
            setSelectedItem(selected);
        }
	}

    private void setSelectedItem(SearchFilter item){
    	selectedItem = item;
		// A null selection shows the group name instead of a price.
		if (null != selectedItem) {
			labelView.setText(selectedItem.text);
		} else {
			labelView.setText(filterGroup.name);
		}
	}
}
