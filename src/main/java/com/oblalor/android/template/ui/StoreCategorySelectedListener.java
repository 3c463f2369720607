/*
 * Stores the id of the picked store category, as a string, in the item's value. The position
 * indexes the vector directly, so the vector must follow the spinner's order. A null vector or an
 * out-of-range position leaves the value unchanged.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.oblalor.android.template.data.GJStoreCategoryListItem;
import com.oblalor.android.template.data.UIItemData;

import java.util.Vector;

class StoreCategorySelectedListener implements OnItemSelectedListener {
    final UIItem uiItem;
    final Vector items;

    StoreCategorySelectedListener(UIItem item, Vector vector) {
        this.uiItem = item;
        this.items = vector;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (this.items != null && position < this.items.size()) {
            GJStoreCategoryListItem typeItem = (GJStoreCategoryListItem) this.items.get(position);
            ((UIItemData) uiItem.mData).mValue = typeItem.getId().toString();
        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }
}
