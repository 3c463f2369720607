/*
 * Keeps a FilterView's selectedValue in step with an adapter view's selection: each selected
 * position is looked up in the text adapter and stored as a CategoryNode.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.lib.ui.TextAdapter;

final class FilterSelectionListener implements AdapterView.OnItemSelectedListener {
    final FilterView filterView;
    final TextAdapter adapter;

    FilterSelectionListener(FilterView filterView, TextAdapter adapter) {
        this.filterView = filterView;
        this.adapter = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        filterView.selectedValue = (CategoryNode) adapter
                .getItem(position);
    }

    /**
     * Clearing the selection keeps the previous selectedValue rather than resetting it.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
