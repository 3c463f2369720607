/*
 * On a click, the item's date-time picker opens with this item's data, so the confirm step knows
 * which key it fills.
 */
package com.oblalor.android.template.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.oblalor.android.template.data.UIItemData;

class DateClickListener implements OnClickListener {
    final UIItem uiItem;
    final UIItemData data;

    DateClickListener(UIItem item, UIItemData uiItemData) {
        this.uiItem = item;
        this.data = uiItemData;
    }

    @Override
    public void onClick(View view) {
        // The age_len key opens the picker only while UIItem.isAgeLen is set; every other key
        // opens it unconditionally.
        if (!this.data.mKey.equals("age_len") || UIItem.isAgeLen) {
            this.uiItem.showDateTimePicker(this.data);
        }
    }
}
