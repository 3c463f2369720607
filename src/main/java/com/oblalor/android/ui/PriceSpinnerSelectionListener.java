/*
 * Selection listener on the price spinner. It writes the chosen range into the PriceFilterView's
 * selectedItem and shows or hides the view's custom min/max row and container. The spinner's
 * adapter is kept so the listener can find the last entry and read the picked node.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.model.SearchFilter;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.ui.TextAdapter;

/**
 * Picking the last spinner entry ("自定义…") opens the custom min/max row and leaves the value to the
 * inputs; any other entry closes the row and becomes the selected price range.
 */
final class PriceSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final PriceFilterView filterView;
    final TextAdapter adapter;

    PriceSpinnerSelectionListener(PriceFilterView filterView, TextAdapter adapter) {
        this.filterView = filterView;
        this.adapter = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: with a 5-entry adapter, position 4 opens the custom inputs and clears
        // selectedItem, while positions 0 to 3 pick ranges.
        if (position == adapter.getCount() - 1) {
            filterView.selectedItem = null;
            filterView.customRow.setVisibility(View.VISIBLE);
            filterView.customContainer.setVisibility(View.VISIBLE);
        } else {
            CategoryNode node = (CategoryNode) adapter.getItem(position);
            // An entry that is already a SearchFilter is used as it is. A plain CategoryNode is
            // wrapped, with its tag passed in the third place, where PricePickerPopup passes the
            // group key.
            filterView.selectedItem = node instanceof SearchFilter ? (SearchFilter) node
                    : new SearchFilter(node.name, node.value, node.tag);
            filterView.customRow.setVisibility(View.GONE);
            filterView.customContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing changes when the selection is cleared, so the last picked range stays.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
