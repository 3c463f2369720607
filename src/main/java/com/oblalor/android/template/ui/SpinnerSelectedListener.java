/*
 * Copies a spinner selection into the item's data. With mFlag 1 the stored value is the selected
 * view's text; otherwise it is the count of the ReleasableEntry at the same position, turned into
 * a string. Clearing the selection leaves the stored value as it was.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

import com.oblalor.android.data.model.ReleasableEntry;
import com.oblalor.android.template.data.UIItemData;

import java.util.Vector;

class SpinnerSelectedListener implements OnItemSelectedListener {
    final UIItem uiItem;
    final Vector spinnerDatas;

    SpinnerSelectedListener(UIItem item, Vector vector) {
        this.uiItem = item;
        this.spinnerDatas = vector;

    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (uiItem.mFlag == 1) {
            TextView selected = (TextView) view;
            ((UIItemData) uiItem.mData).mValue = selected.getText().toString();
        } else {
            ((UIItemData) uiItem.mData).mValue = String.valueOf(((ReleasableEntry) this.spinnerDatas.get(position)).getCount());
        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }
}
